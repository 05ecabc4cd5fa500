/*
 * Error callback for BindNewAccount that ignores the error and never reads its stored activity
 * reference.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class BindNewAccountNoopErrorCallback extends ErrorCallback {

    final BindNewAccount account;

    BindNewAccountNoopErrorCallback(BindNewAccount activity){
        this.account = activity;
    }

    @Override
    public void onError(ApiError error) {
    }
}
