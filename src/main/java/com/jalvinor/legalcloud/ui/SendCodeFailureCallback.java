/*
 * When sending the verification code fails, this re-enables the send button so another code can be
 * requested.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class SendCodeFailureCallback extends ErrorCallback {
	final LawyerFaceToFace face;

    SendCodeFailureCallback(LawyerFaceToFace face) {
    	this.face = face;
	}

	@Override
	public void onError(ApiError e) {
		face.verifyCodeButton.setEnabled(true);
	}

}
