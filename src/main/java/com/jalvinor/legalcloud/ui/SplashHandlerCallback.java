/*
 * A message's what value becomes the target passed to SplashAnimationListener; each message starts
 * a one-second alpha fade on welcomeView that holds its end state.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

/**
 * 欢迎图片渐隐后跳转到Guide或Main
 */
class SplashHandlerCallback implements Handler.Callback {

    final Welcome welcome;

    SplashHandlerCallback(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public boolean handleMessage(Message message) {
        int arg = message.what;

        AlphaAnimation aa = new AlphaAnimation(1.1f, 0.1f);
        aa.setFillAfter(true);
        aa.setAnimationListener(new SplashAnimationListener(this, arg));
        aa.setDuration(1000);
        welcome.welcomeView.startAnimation(aa);
        // Returning false lets the Handler also run its own handleMessage for this message.
        return false;
    }
}
