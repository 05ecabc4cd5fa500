/*
 * Enables the get-verification-code button only while the typed phone matches the given regex and
 * the screen's verify-code helper exists and is not counting down. Every other text change
 * disables the button.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneRegexTextWatcher implements TextWatcher {
	final ModifyOrBindPhone activity;

	private final String regex;

	PhoneRegexTextWatcher(ModifyOrBindPhone activity, String regex) {
		this.activity = activity;
		this.regex = regex;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// String.matches requires the whole text to fit the pattern, so a valid number followed by
		// an extra character fails.
		if (s.toString().matches(regex)
				&& activity.verifyCodeHelper != null
				&& !activity.verifyCodeHelper.isCountingDown()) {
			this.activity.getVerifyCodeButton.setEnabled(true);
		}
		else {
			this.activity.getVerifyCodeButton.setEnabled(false);
		}
	}

}
