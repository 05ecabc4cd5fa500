/*
 * Confirms deleting the recorded speech: clears its text, hides its layout, closes the dialog and
 * resets hasSpeech.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

class ConsultInputClearListener implements View.OnClickListener {

	final Consult owner;

	ConsultInputClearListener(Consult consult) {
		owner = consult;
	}

	@Override
	public void onClick(View v) {
		owner.speechText.setText("");
		owner.speechLayout.setVisibility(View.GONE);
		owner.deleteSpeechDialog.dismiss();
		owner.hasSpeech = false;
	}
}
