// Stand-in for the QQ SDK's utilities (obfuscated name com.tencent.open.d.q): d parses a reply to JSON.
package com.tencent.open.d;

import org.json.JSONException;
import org.json.JSONObject;

class q {

	static JSONObject d(String response) throws JSONException {
		return new JSONObject(response);
	}
}
