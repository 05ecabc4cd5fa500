/*
 * Handles the reply to requesting an SMS code on the Order screen. On success the result-info
 * string is handed to verifyCodeHelper.setVerifyCode and a toast confirms the code was sent.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class OrderVerifyCodeResponse implements ResponseCallback {
    final Order order;

    OrderVerifyCodeResponse(Order order) {
        this.order = order;
    }

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(order.context, response)) {
                if (notice.getMode() == 0) {// 收到验证码
                    String smsCode = ResponseParser.getResultInfoString(response);
                    order.verifyCodeHelper.setVerifyCode(smsCode);
                    order.showToast(R.string.hint_send_verify_code_success);
                }
            }
        }
        // The button is re-enabled on every path, without the countdown check PatternWatcher
        // applies, so the next text change may disable it again.
        order.getVerifyCodeButton.setEnabled(true);
    }

}
