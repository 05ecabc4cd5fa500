/*
 * When the face-to-face submission fails, this hides loading and re-enables the finish button so
 * the form can be submitted again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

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
