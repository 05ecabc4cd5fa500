/*
 * When a bill-detail request fails, this only hides the BillDetail loading indicator and ignores
 * the ApiError itself.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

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
