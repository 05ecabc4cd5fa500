/*
 * Ends the consultation list's refresh and hides loading when a request fails.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class ConsultDetailLoadFailCallback extends ErrorCallback {

	final ConsultDetail owner;

	ConsultDetailLoadFailCallback(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public void onError(ApiError error) {
		owner.consultList.completeRefresh();
		owner.dismissLoading();
	}
}
