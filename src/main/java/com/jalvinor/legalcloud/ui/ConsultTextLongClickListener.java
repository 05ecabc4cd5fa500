/*
 * A long press opens the delete-picture confirmation; returning false leaves the event unconsumed.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

class ConsultTextLongClickListener implements View.OnLongClickListener {

	final Consult owner;

	ConsultTextLongClickListener(Consult consult) {
		owner = consult;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.confirmDeletePicture();
		return false;
	}
}
