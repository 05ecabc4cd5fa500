/*
 * Network-error callback for the FeedBack screen's request; it only hides the loading indicator so
 * the user can act again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class FeedBackErrorHandler extends ErrorCallback {

  private final FeedBack feedback;

  FeedBackErrorHandler(FeedBack feedback) {
    this.feedback = feedback;
  }

  @Override
  public void onError(ApiError error) {
    feedback.dismissLoading();
  }

}
