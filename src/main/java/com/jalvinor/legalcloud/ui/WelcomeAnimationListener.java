/*
 * When the welcome animation ends, reads is_guide from startupChecker with false as the default
 * and keeps it in Welcome.started. It then opens Guide when the value is false and Main when it is
 * true, and leaves Welcome through onBackPressed.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.view.animation.Animation;

class WelcomeAnimationListener implements Animation.AnimationListener {
    final Welcome welcome;

    WelcomeAnimationListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // SplashAnimationListener writes true to this key when it opens Guide.
        welcome.started = welcome.startupChecker.getBoolean("is_guide", false);
        Intent localIntent = new Intent();
        if (!welcome.started) {
            localIntent.setClass(welcome, Guide.class);
        } else {
            localIntent.setClass(welcome, Main.class);
        }
        welcome.startActivity(localIntent);
        welcome.onBackPressed();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
