/*
 * Reloads the reserve list through loadReserveList each time the list view asks for a retry.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnRetryListener;

class LawyerListRefreshListener implements OnRetryListener {
	final LawyerFaceToFaceList list;

	LawyerListRefreshListener(LawyerFaceToFaceList list) {
		this.list = list;
	}

	@Override
	public void onRetry() {
		this.list.loadReserveList();
	}
}
