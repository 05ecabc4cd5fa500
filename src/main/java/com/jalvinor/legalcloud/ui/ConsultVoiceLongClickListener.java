/*
 * A long press opens the delete-speech confirmation; returning false leaves the event unconsumed.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

class ConsultVoiceLongClickListener implements View.OnLongClickListener {

	final Consult owner;

	ConsultVoiceLongClickListener(Consult consult) {
		owner = consult;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.confirmDeleteSpeech();
		return false;
	}
}
