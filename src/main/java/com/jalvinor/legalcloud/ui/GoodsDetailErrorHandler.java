package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

/**
 * Network-error callback for GoodsDetail; it only hides the loading indicator so the screen is not
 * left waiting.
 */
class GoodsDetailErrorHandler extends ErrorCallback {

  private final GoodsDetail detail;

  GoodsDetailErrorHandler(GoodsDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onError(ApiError error) {
    detail.dismissLoading();
  }

}
