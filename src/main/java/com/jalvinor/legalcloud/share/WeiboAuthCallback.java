/*
 * Receives the outcome of the Weibo SSO authorization started by WeiboShare.authorize. A valid
 * token is stored on the owner and persisted through WeiboTokenKeeper before the optional
 * ShareCallback runs; an invalid one is only logged.
 */
package com.jalvinor.legalcloud.share;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.jalvinor.legalcloud.json.AppLogger;

class WeiboAuthCallback implements WeiboAuthListener {

	private ShareCallback callback;

	public WeiboAuthCallback(WeiboShare weiboShare, ShareCallback callback) {
		this.owner = weiboShare;
		this.callback = callback;
	}

	final WeiboShare owner;

	public void onCancel() {
		AppLogger.error("onCancel");
	}

	public void onComplete(Bundle values) {
		// the bundle carries the access token, so its content is not logged
		AppLogger.error("onComplete");

		owner.accessToken = Oauth2AccessToken.parseAccessToken(values);

		// When the session is not valid, the parsed token still replaces the owner's field, but it
		// is not written and the callback does not run.
		if (owner.accessToken.isSessionValid()) {

			WeiboTokenKeeper.write(owner.context, owner.accessToken);
			if (callback != null) {
				callback.onSuccess();
			}

		} else {
			String code = values.getString("code");
			AppLogger.error("code present = " + (code != null));
		}
	}

	public void onWeiboException(WeiboException e) {
		AppLogger.error("onWeiboException "+e);
	}
}
