// Stand-in for the QQ SDK's share to QQ (obfuscated name com.tencent.connect.c.a). Sharing completes
// at once for the stand-in account: the listener gets {"ret":0}; nothing goes to QQ.
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.b;
import com.tencent.tauth.c;

import org.json.JSONException;
import org.json.JSONObject;

public class a {

	private final c.Token token;

	public a(Context context, c.Token token) {
		this.token = token;
	}

	/** Shares the page the params describe. */
	public void a(Activity activity, Bundle params, b listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(response);
	}
}
