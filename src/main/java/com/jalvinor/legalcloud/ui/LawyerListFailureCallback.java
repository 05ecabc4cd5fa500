package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class LawyerListFailureCallback extends ErrorCallback {
	final LawyerFaceToFaceList list;

    LawyerListFailureCallback(LawyerFaceToFaceList list) {
		this.list = list;
	}

	@Override
	public void onError(ApiError e) {
		list.listView.stopRefresh();
	}

}
