package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class BindAccountFailureCallback extends HttpApi.ErrorCallback {
    final BindExistedAccount account;

    BindAccountFailureCallback(BindExistedAccount account) {
        this.account = account;
    }

    @Override
    public void onError(ApiError error) {
        // On error, setInputEnabled(true) runs and then the loading indicator is hidden.
        account.setInputEnabled(true);
        account.dismissLoading();
    }
}
