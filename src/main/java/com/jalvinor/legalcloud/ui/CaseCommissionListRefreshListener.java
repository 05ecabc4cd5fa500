/*
 * Retry hook for the case list: each retry simply re-runs owner.loadCaseList and keeps no state of
 * its own.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnRetryListener;

class CaseCommissionListRefreshListener implements OnRetryListener {

	final CaseCommissionList owner;

	CaseCommissionListRefreshListener(CaseCommissionList commissionList) {
		owner = commissionList;
	}

	@Override
	public void onRetry() {
		owner.loadCaseList();
	}
}
