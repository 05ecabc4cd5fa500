package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {

  private final ForgetPassword01 password;
  private final String regex;

  PasswordTextWatcher(ForgetPassword01 password, String regex) {
    this.password = password;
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
    if (s.toString().matches(regex) && password.verifyCodeHelper != null && !password.verifyCodeHelper.isCountingDown()) {
      password.getCodeButton.setEnabled(true);
    } else {
      password.getCodeButton.setEnabled(false);
    }
  }
}
