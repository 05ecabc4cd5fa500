/*
 * Puts the Spanned posted by NewsHtmlLoader into the content view, on the handler's thread.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Handler;
import android.os.Message;

final class NewsDetailHandler implements Handler.Callback {
    final NewsDetail detail;

    NewsDetailHandler(NewsDetail activity) {
        super();
        this.detail = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        detail.contentView.setText((CharSequence) msg.obj);
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
