// Stand-in for the WeChat SDK's share message: a web page with a title, a description and a thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public final WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
