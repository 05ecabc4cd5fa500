/*
 * Builds the styled news body on a background thread, because Html.fromHtml calls NewsImageGetter
 * for each image and that getter downloads synchronously. The result goes back through
 * detail.handler in msg.obj.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.SystemUtils;

final class NewsHtmlLoader extends Thread {
    final NewsDetail detail;

    NewsHtmlLoader(NewsDetail activity) {
        super();
        this.detail = activity;
    }

    @Override
    public void run() {
        // Images are fitted to the screen width minus 40dp of margin. For example, if dpToPx(40)
        // returns 120 on a 1080-pixel screen, the width is 960.
        int width = SystemUtils.getDisplayMetrics(detail).widthPixels - SystemUtils.dpToPx(40, detail.context);
        AppLogger.error("contentTViewwidth=" + width);
        Html.ImageGetter imgGetter = new NewsImageGetter(this, width);
        Spanned spanned = Html.fromHtml(detail.newsBean.getAddress(), imgGetter, null);
        Message msg = Message.obtain();
        msg.obj = spanned;
        detail.handler.sendMessage(msg);
        super.run();
    }

}
