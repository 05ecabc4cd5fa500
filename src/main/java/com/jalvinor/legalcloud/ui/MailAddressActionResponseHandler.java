/*
 * Handles the response to an address action request. A passing status with mode 0 calls
 * confirmDocument on the MailAddress screen and leaves loading as it is. Any other outcome,
 * including a status that cannot be parsed, hides the loading indicator instead.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class MailAddressActionResponseHandler implements ResponseCallback {
	final MailAddress address;

	MailAddressActionResponseHandler(MailAddress address) {
		this.address = address;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleMailAddressAction((JSONObject) response, request);
	}

	public void handleMailAddressAction(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(address.context, response) && toastNotice.getMode() == 0) {
			address.confirmDocument();
		}
		else {
			address.dismissLoading();
		}
	}
}
