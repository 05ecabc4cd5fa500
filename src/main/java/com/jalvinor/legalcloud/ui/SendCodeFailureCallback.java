package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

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
