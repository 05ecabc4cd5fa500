/*
 * Handles the server reply to a bill cancellation for BillDetail. The reply is parsed into a
 * ToastNotice. Only when that notice exists, is shown and has mode 0 does the screen toast success
 * and close.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class BillCancelCallback implements ResponseCallback {

  private final BillDetail detail;

  BillCancelCallback(BillDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleCancelResponse((JSONObject) response, request);
  }

  public void handleCancelResponse(JSONObject object, ApiRequest request) {
    ToastNotice orderCancelRsp = ResponseParser.parseResultStatus(object);
    if (orderCancelRsp != null && orderCancelRsp.showResult(detail.context, object)) {
      if (orderCancelRsp.getMode() == 0) {
        detail.showToast(R.string.hint_bill_cancel_success);
        detail.onBackPressed();
      }
    }
    // Runs whatever the parse gave, so the loading indicator is hidden after success and failure
    // replies alike.
    detail.dismissLoading();
  }

}
