/*
 * Keeps BindNewAccount's getCodeButton in step with an input field. After every edit, the whole
 * text must match the given regex and no countdown may be running.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class BindNewAccountTextWatcher implements TextWatcher {

    private final String pattern;
    final BindNewAccount account;

    BindNewAccountTextWatcher(BindNewAccount activity, String pattern){
        this.account = activity;
        this.pattern = pattern;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // String.matches needs the entire text to match, not just a part of it; a null
        // verifyCodeHelper keeps the button disabled.
        if (s.toString().matches(this.pattern)
                && account.verifyCodeHelper != null && !account.verifyCodeHelper.isCountingDown()) {
            account.getCodeButton.setEnabled(true);
        } else {
            account.getCodeButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
