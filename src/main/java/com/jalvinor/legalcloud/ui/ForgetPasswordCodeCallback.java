/*
 * Handles the reply to a verification code request on ForgetPassword01. On a shown success it
 * stores the returned code in the activity's verify code helper and toasts that the code was sent.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class ForgetPasswordCodeCallback implements ResponseCallback {

  private final ForgetPassword01 activity;

  ForgetPasswordCodeCallback(ForgetPassword01 activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleCodeResponse((JSONObject) response, request);
  }

  public void handleCodeResponse(JSONObject object, ApiRequest request) {
    ToastNotice verifyRsp = ResponseParser.parseResultStatus(object);
    if (verifyRsp != null && verifyRsp.showResult(activity.context, object)) {
      if (verifyRsp.getMode() == 0) {
        // Reads the code field from the reply's result info; it is stored before the toast so the
        // helper holds it by the time the user sees the message.
        String code = ResponseParser.getResultInfoField(object, "code");
        activity.verifyCodeHelper.setVerifyCode(code);
        activity.showToast(R.string.hint_send_verify_code_success);
      }
    }
    // Inputs come back on for every reply, so a rejected request still lets the user retry.
    activity.setInputsEnabled(true);
  }

}
