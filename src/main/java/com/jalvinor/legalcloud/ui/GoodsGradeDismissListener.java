package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnRetryListener;

class GoodsGradeDismissListener implements OnRetryListener {

  private final GoodsScreenGrade02 screen;

  GoodsGradeDismissListener(GoodsScreenGrade02 screen) {
    this.screen = screen;
  }

  @Override
  public void onRetry() {
    screen.requestCategories();
  }

}
