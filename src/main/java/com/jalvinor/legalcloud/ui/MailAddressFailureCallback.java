/*
 * When an address-list request fails, this ends the list view's refresh by calling completeRefresh
 * and ignores the ApiError.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class MailAddressFailureCallback extends ErrorCallback {
	final MailAddress address;

    MailAddressFailureCallback(MailAddress address) {
		this.address = address;
	}

	@Override
	public void onError(ApiError e) {
		address.listView.completeRefresh();
	}

}
