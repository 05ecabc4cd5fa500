/*
 * When the splash fade ends, opens Guide if the target is 1, first writing is_guide as true to
 * startupChecker, and opens Main for any other target; Welcome is then left through onBackPressed.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final SplashHandlerCallback handler;
    private final int target;

    SplashAnimationListener(SplashHandlerCallback handler, int target) {
        this.handler = handler;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent();
        if (this.target == 1) {
            handler.welcome.startupChecker.putBoolean("is_guide", true);
            intent.setClass(handler.welcome, Guide.class);
        } else {
            intent.setClass(handler.welcome, Main.class);
        }
        // The new screen is launched first and Welcome is left afterwards, in that order.
        handler.welcome.startActivity(intent);
        handler.welcome.onBackPressed();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
