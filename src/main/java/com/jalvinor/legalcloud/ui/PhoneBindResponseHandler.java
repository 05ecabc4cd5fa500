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
	final ModifyOrBindPhone phone;

    PhoneBindResponseHandler(ModifyOrBindPhone phone) {
		this.phone = phone;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handlePhoneBind((JSONObject) response, request);
	}

	public void handlePhoneBind(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.show2(phone.context, response) && toastNotice.getMode() == 0) {
			int hint = 0;
			if (phone.flag == 0) {
				hint = R.string.hint_bind_phone_success;
			}
			else if (phone.flag == 2) {
				hint = R.string.hint_modify_phone_success;
			}

			if (hint != 0) {
				phone.showToast(hint);
			}

			SessionManager.getUser().setLoginPhone(phone.verifyCodeHelper.getPhone());
			SessionManager.putValue("ulp18", phone.verifyCodeHelper.getPhone());
			phone.setResult(Activity.RESULT_OK);
			phone.onBackPressed();
		}
		phone.setInputsEnabled(true);
	}
}
