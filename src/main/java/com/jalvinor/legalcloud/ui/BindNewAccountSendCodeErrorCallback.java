/*
 * When the verification-code request fails, only re-enables input on BindNewAccount; unlike the
 * login error path, no loading indicator is dismissed.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class BindNewAccountSendCodeErrorCallback extends ErrorCallback {

    final BindNewAccount account;

    BindNewAccountSendCodeErrorCallback(BindNewAccount activity){
        this.account = activity;
    }

    @Override
    public void onError(ApiError error) {
        account.setInputEnabled(true);
    }
}
