/*
 * Clickable text on the Order screen that opens the Login screen.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvinor.legalcloud.R;

final class LoginSpan extends ClickableSpan {
    final Order order;

    LoginSpan(Order activity) {
        super();
        this.order = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(order.context, Login.class);
        order.startActivity(intent);
    }

    /**
     * Replaces ClickableSpan's default link styling: the text takes the btn_bg_base_blue color and
     * loses its underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(order.getResources().getColor(R.color.btn_bg_base_blue));
        ds.setUnderlineText(false);
    }

}
