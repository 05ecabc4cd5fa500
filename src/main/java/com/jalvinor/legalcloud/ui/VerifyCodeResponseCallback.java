/*
 * Handles Register's verify-code reply and shows a success toast once the returned code has been
 * stored.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class VerifyCodeResponseCallback implements ResponseCallback {

    final Register register;

    VerifyCodeResponseCallback(Register register) {
        this.register = register;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject) response, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        // A null notice skips straight to re-enabling the button.
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(register.context, response) && notice.getMode() == 0) {
                // The code from the result info is passed to verifyCodeHelper.setVerifyCode, and only on a
                // mode-0 success.
                String code = ResponseParser.getResultInfoField(response, "code");
                register.verifyCodeHelper.setVerifyCode(code);
                register.showToast(R.string.hint_send_verify_code_success);
            }
        }
        // The button is re-enabled on every path, including a failed or missing status, so another
        // code can be requested; unlike RegexTextWatcher, this does not check the countdown.
        register.verifyCodeButton.setEnabled(true);
    }
}
