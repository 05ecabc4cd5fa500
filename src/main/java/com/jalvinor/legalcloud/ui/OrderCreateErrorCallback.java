/*
 * On a failed order-create request, re-enables both the verify-code and create-order buttons and
 * hides the loading indicator, returning Order to an editable state.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

final class OrderCreateErrorCallback extends ErrorCallback {
    final Order order;

    OrderCreateErrorCallback(Order activity) {
        super();
        this.order = activity;
    }

    @Override
    public void onError(ApiError error) {
        order.getVerifyCodeButton.setEnabled(true);
        order.createOrderButton.setEnabled(true);
        order.dismissLoading();
    }

}
