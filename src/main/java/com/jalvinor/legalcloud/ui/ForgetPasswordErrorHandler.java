/*
 * Network-error callback for ForgetPassword01; it re-enables the inputs so the user can send the
 * code request again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class ForgetPasswordErrorHandler extends ErrorCallback {

  private final ForgetPassword01 activity;

  ForgetPasswordErrorHandler(ForgetPassword01 activity) {
    this.activity = activity;
  }

  @Override
  public void onError(ApiError error) {
    activity.setInputsEnabled(true);
  }

}
