/*
 * When an address action request fails, this prints an empty line to standard output and hides the
 * MailAddress loading indicator.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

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
