package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneRegexTextWatcher implements TextWatcher {
	final ModifyOrBindPhone phone;

	private final String regex;

	PhoneRegexTextWatcher(ModifyOrBindPhone phone, String regex) {
		this.phone = phone;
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
				&& phone.verifyCodeHelper != null
				&& !phone.verifyCodeHelper.isCountingDown()) {
			this.phone.getVerifyCodeButton.setEnabled(true);
		}
		else {
			this.phone.getVerifyCodeButton.setEnabled(false);
		}
	}

}
