// Stand-in for the Weibo SDK's user model: parses a user reply ({"id":..,"name":..}).
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String id;
	public String name;

	/** The user in a reply, or null when the reply is not one. */
	public static User parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			User user = new User();
			user.id = obj.optString("id");
			user.name = obj.optString("name");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
