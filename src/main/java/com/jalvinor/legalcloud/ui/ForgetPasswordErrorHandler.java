package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class ForgetPasswordErrorHandler extends ErrorCallback {

  private final ForgetPassword01 password;

  ForgetPasswordErrorHandler(ForgetPassword01 password) {
    this.password = password;
  }

  @Override
  public void onError(ApiError error) {
    password.setInputsEnabled(true);
  }

}
