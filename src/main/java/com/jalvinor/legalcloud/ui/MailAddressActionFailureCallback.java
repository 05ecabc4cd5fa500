package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class MailAddressActionFailureCallback extends ErrorCallback {
	final MailAddress address;

    MailAddressActionFailureCallback(MailAddress address) {
		this.address = address;
	}

	@Override
	public void onError(ApiError e) {
		System.out.println("");
		address.dismissLoading();
	}
}
