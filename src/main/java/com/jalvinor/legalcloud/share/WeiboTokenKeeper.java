/*
 * Saves a Weibo OAuth2 token's uid, access token and expiry time in a private SharedPreferences
 * file, and builds a token back from those three entries. write and read must use the same file
 * name and keys below for a saved token to read back the same.
 */
package com.jalvinor.legalcloud.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 在 SharedPreferences 中保存、读取微博 token
 */
public class WeiboTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_token";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void write(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		// commit() writes synchronously, so a read right after write sees the new values.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.commit();
	}

	/**
	 * 读取保存的 token；未保存时得到一个无效的 token
	 */
	public static Oauth2AccessToken read(Context context) {
		// Returned unchanged when context is null, so callers never get null.
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (context == null) {
			return token;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Missing entries default to empty strings and an expiry of 0.
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}
}
