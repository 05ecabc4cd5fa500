// Stand-in for the Weibo SDK's sign-in. There is no Weibo client or service here: authorize completes
// at once for a stand-in account. Its uid (digits) is fixed by the app's package name; the
// access token is made anew and lasts 30 days.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

	private final Activity activity;
	private final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	/**
	 * Calls onComplete at once with made-up values; the Weibo SDK instead opens the Weibo client
	 * or a web sign-in and answers later.
	 */
	public void authorize(WeiboAuthListener listener) {
		long uid = 1000000000L + (activity.getPackageName().hashCode() & 0x7fffffffL);
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf(uid));
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
		listener.onComplete(values);
	}

	/** The sign-in has no activity of its own, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
