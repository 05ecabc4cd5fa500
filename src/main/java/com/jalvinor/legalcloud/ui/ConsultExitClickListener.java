/*
 * Confirms giving up a draft: clears the photo and speech flags and the text, closes the dialog,
 * then goes back.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

class ConsultExitClickListener implements View.OnClickListener {

	final Consult owner;

	ConsultExitClickListener(Consult consult) {
		owner = consult;
	}

	@Override
	public void onClick(View v) {
		owner.hasPhoto = false;
		owner.hasSpeech = false;
		owner.contentInput.setText(null);
		owner.giveUpDialog.dismiss();
		owner.onBackPressed();
	}
}
