/*
 * Supplies images for Html.fromHtml. Each src is downloaded over HTTP, decoded into a Drawable and
 * sized to the width given by NewsHtmlLoader. It blocks for the whole download, so it runs off the
 * main thread.
 */
package com.jalvinor.legalcloud.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class NewsImageGetter implements Html.ImageGetter {

    NewsImageGetter(NewsHtmlLoader loader, int width) {
        this.loader = loader;
        this.width = width;
    }

    final NewsHtmlLoader loader;

    private final int width;

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        try {
            URL url = new URL(source);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 30 seconds, and redirects are followed.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setInstanceFollowRedirects(true);
            InputStream inputStream = connection.getInputStream();
            drawable = Drawable.createFromStream(inputStream, null);
            if (drawable != null) {
                int originWidth = drawable.getIntrinsicWidth();
                int originHeight = drawable.getIntrinsicHeight();

                // scale the image to the available width and center it
                double scale = width / (1.0 * originWidth);
                // Example: width 960 and a 480x300 image give a scale of 2.0, so the bounds run
                // from 0 to 960 across and 600 down.
                int toWidth = (int) (originWidth * scale);
                int toHeight = (int) (originHeight * scale);

                int left = (width - toWidth) / 2;
                int right = left + toWidth;
                drawable.setBounds(left, 0, right, toHeight);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null comes back when the URL is malformed, the download fails or the stream cannot be
        // decoded. The exception is only printed.
        return drawable;
    }

}
