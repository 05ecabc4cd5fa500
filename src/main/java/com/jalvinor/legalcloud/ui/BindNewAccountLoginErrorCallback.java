/*
 * When the login request fails, re-enables input on BindNewAccount and dismisses the loading
 * indicator, the same cleanup the success callback runs at its end.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class BindNewAccountLoginErrorCallback extends ErrorCallback {
    final BindNewAccount account;

    BindNewAccountLoginErrorCallback(BindNewAccount activity){
        this.account = activity;
    }

    @Override
    public void onError(ApiError error) {
        account.setInputEnabled(true);
        account.dismissLoading();
    }
}
