/*
 * Handles the gender-modify response for the code the handler was built with. Whenever the status
 * parses and showResult accepts it, the screen is left and loading is hidden. The session user's
 * gender is updated only when the mode is 0. If parsing fails or showResult returns false, nothing
 * here runs, and dismissLoading is not called.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class GenderModifyResponseHandler implements ResponseCallback {
	final ModifyGender activity;

	private final int genderCode;

	GenderModifyResponseHandler(ModifyGender activity, int genderCode) {
		this.activity = activity;
		this.genderCode = genderCode;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleGenderModify((JSONObject) response, request);
	}

	public void handleGenderModify(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(activity.context, response)) {
			if (toastNotice.getMode() == 0) {
				SessionManager.getUser().setGender(genderCode);
			}
			activity.onBackPressed();
			activity.dismissLoading();
		}
	}
}
