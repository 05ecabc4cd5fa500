/*
 * When the gender change request fails, this hides the loading indicator and then leaves the
 * screen as if back had been pressed.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class GenderModifyFailureCallback extends ErrorCallback {
	final ModifyGender activity;

    GenderModifyFailureCallback(ModifyGender activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiError e) {
		activity.dismissLoading();
		activity.onBackPressed();
	}
}
