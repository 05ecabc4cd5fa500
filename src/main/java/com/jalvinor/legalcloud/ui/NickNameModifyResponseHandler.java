/*
 * Handles the nickname change response for the name the handler was built with. On a passing
 * status with mode 0, the name is written both to the session user and to the stored "ucn11"
 * value, and then the screen is left.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class NickNameModifyResponseHandler implements ResponseCallback {
	final ModifyNickName nickNameScreen;

	private final String nickName;

	NickNameModifyResponseHandler(ModifyNickName nickNameScreen, String nickName) {
		this.nickNameScreen = nickNameScreen;
		this.nickName = nickName;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleNickNameModify((JSONObject) response, request);
	}

	public void handleNickNameModify(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(nickNameScreen.context, response) && toastNotice.getMode() == 0) {
			SessionManager.getUser().setCustomerName(nickName);
			SessionManager.putValue("ucn11", nickName);
			nickNameScreen.onBackPressed();
		}
		// Input is re-enabled and loading hidden on every outcome, the same as
		// NickNameModifyFailureCallback does on error.
		nickNameScreen.nickNameInput.setEnabled(true);
		nickNameScreen.dismissLoading();
	}
}
