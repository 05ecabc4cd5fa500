/*
 * On a failed verify-code request, re-enables Order's get-code button so the user can ask again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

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
