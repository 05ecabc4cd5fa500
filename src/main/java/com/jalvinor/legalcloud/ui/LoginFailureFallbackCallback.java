package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class LoginFailureFallbackCallback extends ErrorCallback {
	final Login login;

    LoginFailureFallbackCallback(Login login) {
		this.login = login;
	}

	@Override
	public void onError(ApiError e) {
		login.dismissLoading();
	}

}
