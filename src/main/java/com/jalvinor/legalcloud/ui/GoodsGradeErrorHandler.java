package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

/**
 * Network-error callback for GoodsScreenGrade02; it only completes the list refresh so the refresh
 * indicator stops.
 */
class GoodsGradeErrorHandler extends ErrorCallback {

  private final GoodsScreenGrade02 screen;

  GoodsGradeErrorHandler(GoodsScreenGrade02 screen) {
    this.screen = screen;
  }

  @Override
  public void onError(ApiError error) {
    screen.listView.completeRefresh();
  }

}
