package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

final class OrderVerifyCodeErrorCallback extends ErrorCallback {
    final Order order;

    OrderVerifyCodeErrorCallback(Order order) {
        this.order = order;
    }

    @Override
    public void onError(ApiError error) {
        order.getVerifyCodeButton.setEnabled(true);
    }

}
