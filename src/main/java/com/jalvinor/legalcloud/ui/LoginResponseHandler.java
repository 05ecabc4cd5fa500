/*
 * Handles the password-login response. A passing status with mode 0 and a parsed customer stores
 * that user in the session, registers the device for push, hides loading and leaves the screen.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class LoginResponseHandler implements ResponseCallback {
	final Login login;

    LoginResponseHandler(Login login) {
		this.login = login;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleLogin((JSONObject) response, request);
	}

	public void handleLogin(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		// Every other outcome (a failed status, a declined result, another mode or a null
		// customer) only hides loading and keeps the login screen open.
		if (toastNotice != null && toastNotice.showResult(login.context, response)) {
			if (toastNotice.getMode() == 0) {
				UserInfo user = ResponseParser.parseCustomer(response);
				if (user != null) {
					SessionManager.setUser(user);
					login.registerPushDevice();
					login.dismissLoading();
					login.onBackPressed();
					return;
				}
			}
			login.dismissLoading();
		} else {
			login.dismissLoading();
		}
	}
}
