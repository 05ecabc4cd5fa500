// Stand-in for the Weibo SDK's error: its message is the error reply (JSON, see ErrorInfo).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
