/*
 * After Weibo authorization succeeds, this shows loading, reads the uid from the saved token and
 * requests the Weibo user profile; WeiboUserInfoListener then turns that profile into a
 * third-party login.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.share.ShareCallback;
import com.jalvinor.legalcloud.share.WeiboTokenKeeper;

class LoginWeiboAuthListener implements ShareCallback {
	final Login login;

	LoginWeiboAuthListener(Login login) {
		this.login = login;
	}

	@Override
	public void onSuccess() {
		login.showLoading(false);
        final String weiboUid = WeiboTokenKeeper.read(login.context).getUid();
        login.thirdPartyLogin.getUser(new WeiboUserInfoListener(this, weiboUid));
	}
}
