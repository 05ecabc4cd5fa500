/*
 * On a failed consultation request, ends the list's refresh state and leaves the loaded items
 * unchanged.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class ConsultBriefLoadFailCallback extends ErrorCallback {

	final ConsultBrief owner;

	ConsultBriefLoadFailCallback(ConsultBrief brief) {
		owner = brief;
	}

	@Override
	public void onError(ApiError error) {
		owner.consultList.completeRefresh();
	}
}
