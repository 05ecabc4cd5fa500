/*
 * Handles the face-to-face submission response. On a passing status with mode 0, it opens the
 * success screen with the extra "from" set to 0 and then leaves the form. On any outcome it
 * afterwards hides loading and re-enables the finish button.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;

import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class SubmitFTFResponseHandler implements ResponseCallback {
	final LawyerFaceToFace face;

	SubmitFTFResponseHandler(LawyerFaceToFace face) {
		this.face = face;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleSubmitResponse((JSONObject) response, request);
	}

	public void handleSubmitResponse(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(face.context, response) && toastNotice.getMode() == 0) {
			Intent intent = new Intent(face, SubmitFTFOrCommissionSuccess.class);
			intent.putExtra("from", 0);
			face.startActivity(intent);
			face.onBackPressed();
		}
		face.dismissLoading();
		face.finishButton.setEnabled(true);
	}
}
