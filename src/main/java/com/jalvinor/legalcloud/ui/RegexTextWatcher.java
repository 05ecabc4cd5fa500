/*
 * Enables Register's verify-code button only while the field text fully matches the given pattern
 * and no code countdown is running.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegexTextWatcher implements TextWatcher {

    private final String pattern;
    final Register register;

    RegexTextWatcher(Register register, String pattern) {
        this.register = register;
        this.pattern = pattern;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // String.matches needs the whole text to match, not just part of it; a null
        // verifyCodeHelper or a running countdown keeps the button disabled even for valid text.
        if (editable.toString().matches(pattern) && register.verifyCodeHelper != null && !register.verifyCodeHelper.isCountingDown()) {
            register.verifyCodeButton.setEnabled(true);

        } else {
            register.verifyCodeButton.setEnabled(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
