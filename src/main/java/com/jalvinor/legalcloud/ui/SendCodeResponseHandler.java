/*
 * Handles the send-verification-code response for the face-to-face screen. On a passing status
 * with mode 0, the "code" field from the result info is handed to verifyCodeHelper and a success
 * toast is shown.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class SendCodeResponseHandler implements ResponseCallback {
	final LawyerFaceToFace face;

	SendCodeResponseHandler(LawyerFaceToFace face) {
		this.face = face;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleSendCode((JSONObject) response, request);
	}

	public void handleSendCode(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(face.context, response) && toastNotice.getMode() == 0) {
			final String code = ResponseParser.getResultInfoField(response,"code");
			this.face.verifyCodeHelper.setVerifyCode(code);
			face.showToast(R.string.hint_send_verify_code_success);
		}
		// The button is re-enabled on every outcome, the same as SendCodeFailureCallback does on
		// error.
		face.verifyCodeButton.setEnabled(true);
	}
}
