// Stand-in for the Weibo SDK's status list model: parses {"statuses":[..],"total_number":n}.
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StatusList {

	public ArrayList<JSONObject> statusList = new ArrayList<JSONObject>();
	public int total_number;

	/** The list in a reply, or null when the reply is not one. */
	public static StatusList parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			StatusList list = new StatusList();
			JSONArray statuses = obj.optJSONArray("statuses");
			for (int i = 0; statuses != null && i < statuses.length(); i++) {
				JSONObject status = statuses.optJSONObject(i);
				if (status != null) {
					list.statusList.add(status);
				}
			}
			list.total_number = obj.optInt("total_number");
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
