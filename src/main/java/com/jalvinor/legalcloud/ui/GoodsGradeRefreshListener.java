/*
 * Lets the retry control on the goods grade screen ask GoodsScreenGrade02 for its category list
 * again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnRetryListener;

class GoodsGradeRefreshListener implements OnRetryListener {

  private final GoodsScreenGrade02 screen;

  GoodsGradeRefreshListener(GoodsScreenGrade02 screen) {
    this.screen = screen;
  }

  @Override
  public void onRetry() {
    screen.requestCategories();
  }

}
