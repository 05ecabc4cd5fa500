/*
 * On completion, resets playback on the current adapter and discards it before reloading, so a new
 * ConsultAdapter is built when the list is next filled.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnCompleteListener;

class ConsultDetailFinishListener implements OnCompleteListener {

	final ConsultDetail owner;

	ConsultDetailFinishListener(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public void onComplete() {
		if (owner.consultAdapter != null) {
			owner.consultAdapter.resetPlayback();
			owner.consultAdapter = null;
		}
		owner.loadConsultList();
	}
}
