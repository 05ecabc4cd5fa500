/*
 * Handles the reply to an action on DocumentServeDetail. Success reloads the detail through
 * loadLshDetail without hiding loading here. Any other outcome hides loading and re-enables the
 * finish button so the user can try again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class ServeDetailActionCallback implements ResponseCallback {

  private final DocumentServeDetail detail;

  ServeDetailActionCallback(DocumentServeDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleActionResponse((JSONObject) response, request);
  }

  public void handleActionResponse(JSONObject object, ApiRequest request) {
    ToastNotice processRsp = ResponseParser.parseResultStatus(object);
    if (processRsp != null && processRsp.showResult(detail.context, object)) {
      if (processRsp.getMode() == 0) {
        detail.loadLshDetail();
      } else {
        detail.dismissLoading();
        detail.finishButton.setEnabled(true);
      }
    } else {
      detail.dismissLoading();
      detail.finishButton.setEnabled(true);
    }
  }

}
