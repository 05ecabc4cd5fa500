/*
 * Invoked by WeiboAuthCallback after a valid Weibo token has been stored.
 */
package com.jalvinor.legalcloud.share;

public interface ShareCallback {
	void onSuccess();
}
