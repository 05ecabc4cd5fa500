/*
 * Handles the bind-or-change phone response. On success it shows a hint chosen by the screen's
 * flag, records the phone from verifyCodeHelper on the session user and under "ulp18", returns
 * RESULT_OK and closes. The inputs are re-enabled on every outcome.
 */
package com.jalvinor.legalcloud.ui;

import android.app.Activity;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class PhoneBindResponseHandler implements ResponseCallback {
	final ModifyOrBindPhone activity;

    PhoneBindResponseHandler(ModifyOrBindPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handlePhoneBind((JSONObject) response, request);
	}

	public void handlePhoneBind(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(activity.context, response) && toastNotice.getMode() == 0) {
			// Flag 0 selects the bind message and flag 2 the modify message; any other flag, such
			// as 1, leaves hint at 0, so no toast is shown.
			int hint = 0;
			if (activity.flag == 0) {
				hint = R.string.hint_bind_phone_success;
			}
			else if (activity.flag == 2) {
				hint = R.string.hint_modify_phone_success;
			}

			if (hint != 0) {
				activity.showToast(hint);
			}

			SessionManager.getUser().setLoginPhone(activity.verifyCodeHelper.getPhone());
			SessionManager.putValue("ulp18", activity.verifyCodeHelper.getPhone());
			activity.setResult(Activity.RESULT_OK);
			activity.onBackPressed();
		}
		activity.setInputsEnabled(true);
	}
}
