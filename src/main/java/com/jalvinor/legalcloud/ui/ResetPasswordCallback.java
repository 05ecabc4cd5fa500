/*
 * Handles the reply to the password reset on ForgetPassword02. A shown success toasts, finishes
 * the first forgot-password screen and goes back.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ActivityStack;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class ResetPasswordCallback implements ResponseCallback {

  private final ForgetPassword02 activity;

  ResetPasswordCallback(ForgetPassword02 activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleResetResponse((JSONObject) response, request);
  }

  public void handleResetResponse(JSONObject object, ApiRequest request) {
    ToastNotice resetRsp = ResponseParser.parseResultStatus(object);
    if (resetRsp != null && resetRsp.showResult(activity.context, object)) {
      if (resetRsp.getMode() == 0) {
        activity.showToast(R.string.hint_modify_password_success);
        // Finishing ForgetPassword01 through ActivityStack before going back means leaving this
        // screen does not return to the first step.
        ActivityStack.getInstance().finishActivity(ForgetPassword01.class);
        activity.onBackPressed();
      }
    }
    // Inputs and loading are restored for every reply, including failed ones.
    activity.setInputsEnabled(true);
    activity.dismissLoading();
  }

}
