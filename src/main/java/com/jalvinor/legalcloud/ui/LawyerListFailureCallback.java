/*
 * When a lawyer-list request fails, this ends the list view's refresh by calling completeRefresh
 * and ignores the ApiError itself.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class LawyerListFailureCallback extends ErrorCallback {
	final LawyerFaceToFaceList list;

    LawyerListFailureCallback(LawyerFaceToFaceList list) {
		this.list = list;
	}

	@Override
	public void onError(ApiError e) {
		list.listView.completeRefresh();
	}

}
