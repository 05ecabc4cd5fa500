/*
 * Confirm hook that asks the owner for more consultations through loadConsults.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnConfirmListener;

class ConsultBriefLoadMoreListener implements OnConfirmListener {

	final ConsultBrief owner;

	ConsultBriefLoadMoreListener(ConsultBrief brief) {
		owner = brief;
	}

	@Override
	public void onConfirm() {
		owner.loadConsults();
	}
}
