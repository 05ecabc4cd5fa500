// Stand-in for the Weibo SDK's error model: parses {"error":..,"error_code":..,"request":..}.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

	public String error;
	public String error_code;
	public String request;

	/** The error in a reply; a reply that is not JSON becomes the error text. */
	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject obj = new JSONObject(json);
			info.error = obj.optString("error");
			info.error_code = obj.optString("error_code");
			info.request = obj.optString("request");
		} catch (JSONException | NullPointerException e) {
			info.error = json;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}
