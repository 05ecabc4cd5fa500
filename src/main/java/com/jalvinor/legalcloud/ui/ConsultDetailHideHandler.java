/*
 * Handler callback that hides speechLayout on any message, whatever it carries; returning false
 * leaves the Handler's own handling in place.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ConsultDetailHideHandler implements Handler.Callback {

	final ConsultDetail owner;

	ConsultDetailHideHandler(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public boolean handleMessage(Message message) {
		owner.speechLayout.setVisibility(View.GONE);
		return false;
	}
}
