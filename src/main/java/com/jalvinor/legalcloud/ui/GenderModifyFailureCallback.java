package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class GenderModifyFailureCallback extends ErrorCallback {
	final ModifyGender gender;

    GenderModifyFailureCallback(ModifyGender gender) {
		this.gender = gender;
	}

	@Override
	public void onError(ApiError e) {
		gender.dismissLoading();
		gender.onBackPressed();
	}
}
