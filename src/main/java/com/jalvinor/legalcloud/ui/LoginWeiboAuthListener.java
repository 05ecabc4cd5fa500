package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.share.ShareCallback;
import com.jalvinor.legalcloud.share.WeiboAuthStore;

class LoginWeiboAuthListener implements ShareCallback {
	final Login login;

	LoginWeiboAuthListener(Login login) {
		this.login = login;
	}

	@Override
	public void onSuccess() {
		login.showLoading(false);
        final String weiboUid = WeiboAuthStore.read(login.context).getUid();
        login.thirdPartyLogin.requestUserInfo(new WeiboUserInfoListener(this, weiboUid));
	}
}
