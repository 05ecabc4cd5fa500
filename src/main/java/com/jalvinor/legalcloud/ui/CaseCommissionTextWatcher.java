/*
 * Enables CaseCommission's verify-code button only when the whole field text matches the given
 * regex and verifyCodeHelper exists and is not counting down. Any other state disables it.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class CaseCommissionTextWatcher implements TextWatcher {

    private final String pattern;
    final CaseCommission commission;

    CaseCommissionTextWatcher(CaseCommission activity, String pattern){
        this.commission = activity;
        this.pattern = pattern;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Evaluated after each edit. String.matches compiles the pattern anew on every call, and
        // the null check keeps a missing helper from throwing.
        if (s.toString().matches(this.pattern)
                && commission.verifyCodeHelper != null && !commission.verifyCodeHelper.isCountingDown()) {
            commission.verifyCodeButton.setEnabled(true);
        } else {
            commission.verifyCodeButton.setEnabled(false);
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
