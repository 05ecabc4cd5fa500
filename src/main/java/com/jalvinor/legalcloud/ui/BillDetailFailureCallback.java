package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

class BillDetailFailureCallback extends ErrorCallback {
	final BillDetail detail;

	BillDetailFailureCallback(BillDetail billDetail) {
		this.detail = billDetail;
	}

	@Override
	public void onError(ApiError apiError) {
		detail.dismissLoading();
	}

}
