/*
 * Keeps the face-to-face screen's verification-code button enabled only while the input fully
 * matches the regex and verifyCodeHelper is present and not counting down. Any other text disables
 * the button.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegexInputWatcher implements TextWatcher {
	final LawyerFaceToFace face;

	private final String regex;

	RegexInputWatcher(LawyerFaceToFace face,String regex) {
		this.face = face;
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
		if (s.toString().matches(regex)
				&& face.verifyCodeHelper != null
				&& !face.verifyCodeHelper.isCountingDown()) {
			this.face.verifyCodeButton.setEnabled(true);
		}
		else {
			this.face.verifyCodeButton.setEnabled(false);
		}
	}

}
