/*
 * When a login request fails, this only hides the login screen's loading indicator and takes no
 * other action.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class LoginFailureCallback extends ErrorCallback {
	final Login login;

    LoginFailureCallback(Login login) {
		this.login = login;
	}

	@Override
	public void onError(ApiError e) {
		login.dismissLoading();
	}

}
