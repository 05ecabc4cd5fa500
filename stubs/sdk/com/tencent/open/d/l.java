// Stand-in for the QQ SDK's policy configuration holder (obfuscated name com.tencent.open.d.l), with
// only what the config-update thread m uses: c = context, g = "updating" flag, and access$1100, which
// keeps the fetched configuration. Nothing starts m, as in the SDK.
package com.tencent.open.d;

import android.content.Context;

import org.json.JSONObject;

class l {

	Context c;
	int g;
	private JSONObject config;

	static void access$1100(l owner, JSONObject config) {
		owner.config = config;
	}
}
