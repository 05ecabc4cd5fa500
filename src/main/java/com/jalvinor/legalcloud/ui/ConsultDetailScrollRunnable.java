/*
 * Sets the first selection after the adapter is attached: the top row when more history remains,
 * otherwise the last and newest message.
 */
package com.jalvinor.legalcloud.ui;

class ConsultDetailScrollRunnable implements Runnable {

	final ConsultDetailHistoryCallback owner;

	ConsultDetailScrollRunnable(ConsultDetailHistoryCallback consultDetailHistoryCallback) {
		owner = consultDetailHistoryCallback;
	}

	@Override
	public void run() {
		if (owner.owner.hasMoreConsults) {
			owner.owner.consultList.setSelection(0);
		} else {
			owner.owner.consultList.setSelection(owner.owner.consultItems.size() - 1);
		}
	}
}
