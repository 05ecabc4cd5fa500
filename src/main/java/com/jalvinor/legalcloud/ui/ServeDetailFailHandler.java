package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

/**
 * Network-error callback for a DocumentServeDetail request; it only hides the loading indicator so
 * the screen is usable again.
 */
class ServeDetailFailHandler extends ErrorCallback {

  private final DocumentServeDetail detail;

  ServeDetailFailHandler(DocumentServeDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onError(ApiError error) {
    detail.dismissLoading();
  }

}
