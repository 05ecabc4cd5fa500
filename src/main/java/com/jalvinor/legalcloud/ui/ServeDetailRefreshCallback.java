/*
 * Handles the reply after a process step on DocumentServeDetail. Success reloads the service list
 * through loadServiceList without hiding loading here. Any other outcome, including a null or
 * unshown notice, hides the loading indicator.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class ServeDetailRefreshCallback implements ResponseCallback {

  private final DocumentServeDetail detail;

  ServeDetailRefreshCallback(DocumentServeDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleRefreshResponse((JSONObject) response, request);
  }

  public void handleRefreshResponse(JSONObject object, ApiRequest request) {
    ToastNotice processRsp = ResponseParser.parseResultStatus(object);
    if (processRsp != null && processRsp.showResult(detail.context, object)) {
      if (processRsp.getMode() == 0) {
        detail.loadServiceList();
      } else {
        detail.dismissLoading();
      }
    } else {
      detail.dismissLoading();
    }
  }

}
