/*
 * When the nickname change request fails, this re-enables the nickname input so it can be edited
 * again and hides the loading indicator.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class NickNameModifyFailureCallback extends ErrorCallback {
	final ModifyNickName nickNameScreen;

    NickNameModifyFailureCallback(ModifyNickName nickNameScreen) {
		this.nickNameScreen = nickNameScreen;
	}

	@Override
	public void onError(ApiError e) {
		nickNameScreen.nickNameInput.setEnabled(true);
		nickNameScreen.dismissLoading();
	}
}
