/*
 * Error callback for BindExistedAccount requests; onError takes no action, so a failure leaves the
 * screen unchanged.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class BindIgnoreErrorCallback extends HttpApi.ErrorCallback {
    final BindExistedAccount account;

    BindIgnoreErrorCallback(BindExistedAccount account) {
        this.account = account;
    }

    @Override
    public void onError(ApiError error) {

    }
}
