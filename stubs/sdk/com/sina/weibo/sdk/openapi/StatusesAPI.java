// Stand-in for the Weibo statuses API. upload answers at once with the new status (its text, a time
// and an id), or an error when the token is not valid. Nothing goes to Weibo.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class StatusesAPI {

	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Ignores bitmap, lat and lon and answers at once without any request; the Weibo SDK uploads
	 * the status to Weibo over the network.
	 */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			listener.onWeiboException(invalidToken("/2/statuses/upload.json"));
			return;
		}
		try {
			JSONObject status = new JSONObject();
			status.put("created_at", new Date().toString());
			status.put("id", System.currentTimeMillis());
			status.put("text", content);
			listener.onComplete(status.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}

	static WeiboException invalidToken(String request) {
		try {
			return new WeiboException(new JSONObject().put("error", "invalid_access_token")
					.put("error_code", "401").put("request", request).toString());
		} catch (JSONException e) {
			return new WeiboException("invalid_access_token");
		}
	}
}
