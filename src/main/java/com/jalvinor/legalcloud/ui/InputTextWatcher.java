/*
 * Watches ConsultDetail's message input and updates its send button after each edit.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The send button is enabled only while the text input holds text.
 */
class InputTextWatcher implements TextWatcher {

	final ConsultDetail owner;

	InputTextWatcher(ConsultDetail consultDetail) {
		owner = consultDetail;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// isEmpty is true only for null or zero length, so text made only of spaces still enables
		// the button.
		owner.sendButton.setEnabled(!TextUtils.isEmpty(s));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
