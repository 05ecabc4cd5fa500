// Stand-in for the WeChat SDK's API factory (obfuscated name com.tencent.mm.sdk.f.c).
package com.tencent.mm.sdk.f;

import android.content.Context;

public class c {

	public static a a(Context context, String appId, boolean checkSignature) {
		return new a(appId);
	}
}
