/*
 * Handles the reply to creating an order on the Order screen. On success it shows a confirmation
 * and opens OrderPay with the parsed result as the "order" extra. Order itself is not closed.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Lawyer;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class OrderCreateResponse implements ResponseCallback {

    OrderCreateResponse(Order order) {
        this.order = order;
    }

    final Order order;

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(order.context, response)) {
                if (notice.getMode() == 0) {
                    // parseInsertOrder yields a Lawyer, and that object is what OrderPay receives
                    // under "order".
                    Lawyer lawyer = ResponseParser.parseInsertOrder(response);
                    order.showToast(R.string.order_create_success);
                    Intent intent = new Intent(order.context, OrderPay.class);
                    intent.putExtra("order", lawyer);
                    order.startActivity(intent);
                }
            }
        }
        // Both buttons and the loading indicator are reset on every path, as in
        // OrderCreateErrorCallback, so the user can retry after a refused order.
        order.getVerifyCodeButton.setEnabled(true);
        order.createOrderButton.setEnabled(true);
        order.dismissLoading();
    }
}
