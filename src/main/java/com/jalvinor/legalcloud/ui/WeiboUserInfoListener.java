/*
 * Receives the Weibo user profile after authorization and starts binding with third-party type 1,
 * the stored uid and the profile's name. An empty name is used if parsing yields null.
 */
package com.jalvinor.legalcloud.ui;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboUserInfoListener implements RequestListener {
	final LoginWeiboAuthListener owner;

	private final String uid;

	WeiboUserInfoListener(LoginWeiboAuthListener owner, String uid) {
		this.owner = owner;
        this.uid = uid;
	}

	@Override
	public void onComplete(String response) {
		User user = User.parse(response);
		final String nickName = user != null ? user.name : "";
		owner.login.bindThirdPartyAccount(1, uid, nickName);
	}

	/**
	 * On a Weibo SDK error, shows the exception message as a toast and hides the loading started
	 * by LoginWeiboAuthListener.
	 */
	@Override
	public void onWeiboException(WeiboException e) {
		owner.login.showToast(e.getMessage());
		owner.login.dismissLoading();
	}
}
