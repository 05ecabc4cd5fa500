/*
 * Handles the reply to sending a phone code for ModifyOrBindPhone. On success the "code" field of
 * the result info goes to verifyCodeHelper.setVerifyCode, then a toast confirms the code was sent.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class PhoneSendResponse implements ResponseCallback {

    PhoneSendResponse(ModifyOrBindPhone activity) {
        super();
        this.activity = activity;
    }

    final ModifyOrBindPhone activity;

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(activity.context, response)) {
                if (notice.getMode() == 0) {// 收到验证码
                    String smsCode = ResponseParser.getResultInfoField(response, "code");
                    activity.verifyCodeHelper.setVerifyCode(smsCode);
                    activity.showToast(R.string.hint_send_verify_code_success);
                }
            }
        }
        // Inputs come back on every path, as in PhoneSendFailCallback, so a refused request still
        // leaves the form usable.
        activity.setInputsEnabled(true);
    }

}
