/*
 * Enables Order's get-code button only while the watched text matches the regex, verifyCodeHelper
 * exists and no countdown is running.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PatternWatcher implements TextWatcher {

    PatternWatcher(Order activity, String pattern) {
        this.order = activity;
        this.pattern = pattern;
    }

    final Order order;
    private final String pattern;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // String.matches needs the whole text to match. With the pattern \d{4}, "1234" enables the
        // button and "12345" disables it.
        if (s.toString().matches(pattern) && order.verifyCodeHelper != null && !order.verifyCodeHelper.isCountingDown()) {
            order.getVerifyCodeButton.setEnabled(true);
        } else {
            order.getVerifyCodeButton.setEnabled(false);
        }
    }
}
