/*
 * Listener for the QQ share outcome. It only logs a cancel, a completion with its response, or an
 * error's three fields, and calls no ShareCallback.
 */
package com.jalvinor.legalcloud.share;

import com.jalvinor.legalcloud.json.AppLogger;

class QqShareListener implements com.tencent.tauth.b {
	final QqShare owner;
	
	QqShareListener(QqShare qqshare) {
		this.owner = qqshare;
	}


	@Override
	public void onCancel() {
		AppLogger.error("onCancel =");
	}

	@Override
	public void onComplete(Object response) {
		AppLogger.error("onComplete =" + response);
	}

	@Override
	public void onError(com.tencent.tauth.d err) {
		AppLogger.error("onError =" + err.a + "-" + err.b + "-" + err.c);
	}
}
