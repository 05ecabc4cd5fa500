/*
 * Receives request failures for OrderServe and takes no action; the list keeps whatever visibility
 * and contents it had.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

final class OrderServeErrorCallback extends ErrorCallback {
    final OrderServe serve;

    OrderServeErrorCallback(OrderServe activity) {
        super();
        this.serve = activity;
    }

    @Override
    public void onError(ApiError error) {
    }

}
