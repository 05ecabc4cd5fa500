/*
 * Enables ForgetPassword01's get code button only while the typed text matches the given regex and
 * no verification code countdown is running.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {

  private final ForgetPassword01 activity;
  private final String regex;

  PasswordTextWatcher(ForgetPassword01 activity, String regex) {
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
    // Evaluated after every edit. A missing verify code helper counts as not ready, so the button
    // stays disabled until the helper exists.
    if (s.toString().matches(regex) && activity.verifyCodeHelper != null && !activity.verifyCodeHelper.isCountingDown()) {
      activity.getCodeButton.setEnabled(true);
    } else {
      activity.getCodeButton.setEnabled(false);
    }
  }
}
