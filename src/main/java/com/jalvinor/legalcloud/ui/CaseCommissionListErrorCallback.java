/*
 * On a failed case list request, only ends the list's refresh indicator; the list keeps its
 * current contents and no message is shown.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class CaseCommissionListErrorCallback extends ErrorCallback {

	final CaseCommissionList owner;

	CaseCommissionListErrorCallback(CaseCommissionList commissionList) {
		owner = commissionList;
	}

	@Override
	public void onError(ApiError error) {
		owner.listView.completeRefresh();
	}
}
