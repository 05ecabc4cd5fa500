/*
 * Handles the response to choosing a mail address. On a passing status with mode 0, the screen
 * returns RESULT_OK to its caller and closes. In every case the loading indicator is hidden
 * afterwards.
 */
package com.jalvinor.legalcloud.ui;

import android.app.Activity;

import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class MailAddressSelectResponseHandler implements ResponseCallback {
	final MailAddress address;

	MailAddressSelectResponseHandler(MailAddress address) {
		this.address = address;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleMailAddressSelect((JSONObject) response, request);
	}

	public void handleMailAddressSelect(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(address.context, response) && toastNotice.getMode() == 0) {
			// The result is set before onBackPressed so that it is in place when the activity
			// finishes and the caller receives it.
			address.setResult(Activity.RESULT_OK);
			address.onBackPressed();
		}
		address.dismissLoading();
	}
}
