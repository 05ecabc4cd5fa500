package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class SubmitFTFFailureCallback extends ErrorCallback {
	final LawyerFaceToFace face;

	SubmitFTFFailureCallback(LawyerFaceToFace face) {
		this.face = face;
	}

	@Override
	public void onError(ApiError e) {
		face.dismissLoading();
		face.finishButton.setEnabled(true);
	}

}
