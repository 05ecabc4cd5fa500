/*
 * Network-error callback for ForgetPassword02; it re-enables the inputs and hides loading so the
 * reset can be retried.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class ResetPasswordErrorHandler extends ErrorCallback {

  private final ForgetPassword02 activity;

  ResetPasswordErrorHandler(ForgetPassword02 activity) {
    this.activity = activity;
  }

  @Override
  public void onError(ApiError error) {
    activity.setInputsEnabled(true);
    activity.dismissLoading();
  }

}
