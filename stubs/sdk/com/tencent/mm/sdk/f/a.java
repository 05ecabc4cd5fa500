// Stand-in for the WeChat SDK's API object (obfuscated name com.tencent.mm.sdk.f.a). Nothing goes to
// WeChat: registering and sending a share request complete at once.
package com.tencent.mm.sdk.f;

import com.tencent.mm.sdk.modelmsg.h;

public class a {

	private String appId;

	a(String appId) {
		this.appId = appId;
	}

	/** Registers the app id. */
	public boolean a(String appId) {
		this.appId = appId;
		return true;
	}

	/** Sends a share request; true when it carries a message. */
	public boolean a(h req) {
		return req != null && req.c != null;
	}
}
