/*
 * Wraps the Weibo SDK for one Context. It prepares OAuth with a fixed redirect URI and scope list,
 * runs SSO authorization through SsoHandler and WeiboAuthCallback, and posts a status with an
 * image through StatusesAPI. The token is kept by WeiboTokenKeeper. shareStatus, getUser and
 * isSessionValid re-read it on each call, so they pick up a token stored after construction.
 */
package com.jalvinor.legalcloud.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.image.ImageLoader;

public class WeiboShare {
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;
	/**
	 * Package-private so WeiboAuthCallback can replace it after authorization.
	 */
	Oauth2AccessToken accessToken;

	Context context;

	private StatusesAPI statusesApi;
	private RequestListener requestListener;

	public WeiboShare(Context ctx) {
		requestListener = new WeiboRequestListener(this);
		context = ctx;
		weiboAuth = new WeiboAuth(ctx, "",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		accessToken = WeiboTokenKeeper.read(context);
		statusesApi = new StatusesAPI(accessToken);
	}

	/**
	 * Must be forwarded from the hosting Activity's onActivityResult. Before authorize has run
	 * there is no handler, and the result is dropped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Each call creates a new SsoHandler, so onActivityResult forwards only to the most recent
	 * authorization.
	 */
	public void authorize(Activity activity, ShareCallback callback) {
		ssoHandler = new SsoHandler(activity, weiboAuth);
		ssoHandler.authorize(new WeiboAuthCallback(this, callback));
	}

	public void shareStatus(Bundle data) {

		if (data != null) {
			// The text is title and content joined by "--", so "Law" and "News" give "Law--News";
			// a missing key appears as "null".
			String content = data.getString("title") + "--"
					+ data.getString("content");
			Bitmap bmp = ImageLoader.getInstance().loadBitmap(
					data.getString("imagefilename"));
			if (bmp != null && statusesApi != null && !TextUtils.isEmpty(content)) {
				// The token and StatusesAPI are rebuilt before each upload so that a token written
				// after construction is used; a null bitmap sends nothing.
				accessToken = WeiboTokenKeeper.read(context);
				statusesApi = new StatusesAPI(accessToken);
				statusesApi.upload(content, bmp, null, null, requestListener);
			} 
		}

	}

	public void getUser(RequestListener reqListener) {
		accessToken = WeiboTokenKeeper.read(context);
		UsersAPI usersAPI = new UsersAPI(accessToken);
		AppLogger.error("getUser uid ="+accessToken.getUid());
		// The stored token's uid must be numeric, because Long.parseLong throws on anything else,
		// including null.
		usersAPI.show(Long.parseLong(accessToken.getUid()), reqListener);
	}

	public boolean isSessionValid() {
		accessToken = WeiboTokenKeeper.read(context);
		return accessToken.isSessionValid();
	}

}
