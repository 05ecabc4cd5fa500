package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class ResetPasswordErrorHandler extends ErrorCallback {

  private final ForgetPassword02 password;

  ResetPasswordErrorHandler(ForgetPassword02 password) {
    this.password = password;
  }

  @Override
  public void onError(ApiError error) {
    password.setInputsEnabled(true);
    password.dismissLoading();
  }

}
