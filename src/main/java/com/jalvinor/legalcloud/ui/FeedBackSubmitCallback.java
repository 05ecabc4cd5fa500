/*
 * Handles the reply to a feedback submission. The parsed notice must exist and be shown. Mode 0
 * then toasts success and leaves the FeedBack screen, while other modes keep the user on it.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class FeedBackSubmitCallback implements ResponseCallback {

  private final FeedBack feedback;

  FeedBackSubmitCallback(FeedBack feedback) {
    this.feedback = feedback;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleSubmitResponse((JSONObject) response, request);
  }

  public void handleSubmitResponse(JSONObject object, ApiRequest request) {
    ToastNotice addFeedbackRsp = ResponseParser.parseResultStatus(object);
    if (addFeedbackRsp != null && addFeedbackRsp.showResult(feedback.context, object)) {
      if (addFeedbackRsp.getMode() == 0) {
        feedback.showToast(R.string.hint_feedback_success);
        feedback.onBackPressed();
      }
    }
    // Cleared for every reply, including unparsable or rejected ones, so the screen is never left
    // blocked.
    feedback.dismissLoading();
  }

}
