package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

/**
 * Network-error callback for DocumentServeDetail that hides loading and re-enables the finish
 * button, so the action can be retried.
 */
class ServeDetailEnableHandler extends ErrorCallback {

  private final DocumentServeDetail detail;

  ServeDetailEnableHandler(DocumentServeDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onError(ApiError error) {
    detail.finishButton.setEnabled(true);
    detail.dismissLoading();
  }

}
