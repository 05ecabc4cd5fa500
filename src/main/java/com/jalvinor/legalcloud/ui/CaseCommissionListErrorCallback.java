package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class CaseCommissionListErrorCallback extends ErrorCallback {

	final CaseCommissionList owner;

	CaseCommissionListErrorCallback(CaseCommissionList commissionList) {
		owner = commissionList;
	}

	@Override
	public void onError(ApiError error) {
		owner.listView.refreshComplete();
	}
}
