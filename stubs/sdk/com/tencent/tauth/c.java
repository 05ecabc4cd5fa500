// Stand-in for the QQ SDK's entry point (obfuscated name com.tencent.tauth.c). The account is a
// stand-in one: the open id and the access token are made here, and nothing goes to QQ.
package com.tencent.tauth;

import android.content.Context;

import java.util.UUID;

public class c {

	/** The signed-in QQ account that share requests carry. */
	public static class Token {
		public final String appId;
		public final String openId;
		public final String accessToken;

		Token(String appId, String openId, String accessToken) {
			this.appId = appId;
			this.openId = openId;
			this.accessToken = accessToken;
		}
	}

	private final Token token;

	private c(String appId) {
		token = new Token(appId, UUID.randomUUID().toString().replace("-", "").toUpperCase(),
				UUID.randomUUID().toString().replace("-", ""));
	}

	/** Makes the instance for an app id. */
	public static c a(String appId, Context context) {
		return new c(appId);
	}

	/** The account's token. */
	public Token b() {
		return token;
	}
}
