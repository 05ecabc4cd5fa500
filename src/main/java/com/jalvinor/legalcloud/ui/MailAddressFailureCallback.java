package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class MailAddressFailureCallback extends ErrorCallback {
	final MailAddress address;

    MailAddressFailureCallback(MailAddress address) {
		this.address = address;
	}

	@Override
	public void onError(ApiError e) {
		address.listView.stopRefresh();
	}

}
