/*
 * Chains guide animations. The image is made visible when its animation starts, and when it ends,
 * the given next message is posted to the Guide's handler.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class GuideAnimationListener implements Animation.AnimationListener {

  private final Guide guide;
  private final ImageView imageView;
  private final int nextMessage;
  private final int delay;

  GuideAnimationListener(Guide guide, ImageView imageView, int delay, int nextMessage) {
    this.guide = guide;
    this.imageView = imageView;
    this.delay = delay;
    this.nextMessage = nextMessage;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // A positive delay posts later; for example, 2000 waits two seconds. Zero or less posts at
    // once.
    if (delay > 0) {
      guide.handler.sendEmptyMessageDelayed(nextMessage, delay);
    } else {
      guide.handler.sendEmptyMessage(nextMessage);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
    imageView.setVisibility(View.VISIBLE);
  }

}
