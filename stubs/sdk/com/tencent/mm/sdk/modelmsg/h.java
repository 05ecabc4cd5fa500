// Stand-in for the WeChat SDK's "send message" request (obfuscated name com.tencent.mm.sdk.modelmsg.h):
// a_3 = transaction id, c = the message, d = the scene (0 chat, 1 moments).
package com.tencent.mm.sdk.modelmsg;

public class h {

	public String a_3;
	public WXMediaMessage c;
	public int d;
}
