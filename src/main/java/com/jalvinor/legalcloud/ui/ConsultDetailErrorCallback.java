package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class ConsultDetailErrorCallback extends ErrorCallback {

	final ConsultDetail owner;

	ConsultDetailErrorCallback(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public void onError(ApiError error) {
		owner.consultList.loadComplete();
		owner.dismissLoading();
	}
}
