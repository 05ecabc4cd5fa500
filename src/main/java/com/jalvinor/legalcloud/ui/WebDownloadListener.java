/*
 * Hands any download started in the Web screen's WebView to the system as an ACTION_VIEW intent
 * for its URL; the reported type and length are ignored.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the web page is handed to the system, which opens it in the browser.
 */
class WebDownloadListener implements DownloadListener {

    final Web web;

    WebDownloadListener(Web web) {
        this.web = web;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // If no app can handle the intent, startActivity throws ActivityNotFoundException.
        web.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
