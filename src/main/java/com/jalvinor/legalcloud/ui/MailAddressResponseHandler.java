/*
 * Handles the address-list response. On a passing status with mode 0, the parsed list replaces
 * addressList, and a new MailAddressAdapter built on it is set on the list view.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.MailAddressAdapter;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class MailAddressResponseHandler implements ResponseCallback {
	final MailAddress address;

	MailAddressResponseHandler(MailAddress address) {
		this.address = address;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleMailAddresses((JSONObject) response, request);
	}

	public void handleMailAddresses(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(address.context, response) && toastNotice.getMode() == 0) {
			address.addressList = ResponseParser.parseAddressList(response);
			// The adapter is created even if parsing returns null; MailAddressItemClickListener
			// marks selections only once this field is non-null.
			address.addressAdapter = new MailAddressAdapter(address.addressList, address.context);
			address.listView.setAdapter(address.addressAdapter);
		}
		// Reached on every outcome of the status check, so the refresh ends.
		address.listView.completeRefresh();
	}
}
