package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

/**
 * Network-error callback for a DocumentServeDetail request; it only hides the loading indicator so
 * the screen does not stay blocked.
 */
class ServeDetailCancelHandler extends ErrorCallback {

  private final DocumentServeDetail detail;

  ServeDetailCancelHandler(DocumentServeDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onError(ApiError error) {
    detail.dismissLoading();
  }

}
