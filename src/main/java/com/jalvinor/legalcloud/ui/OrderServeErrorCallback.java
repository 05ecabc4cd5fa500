package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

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
