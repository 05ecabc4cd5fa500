package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class ConsultBriefLoadFailCallback extends ErrorCallback {

	final ConsultBrief owner;

	ConsultBriefLoadFailCallback(ConsultBrief brief) {
		owner = brief;
	}

	@Override
	public void onError(ApiError error) {
		owner.consultList.refreshComplete();
	}
}
