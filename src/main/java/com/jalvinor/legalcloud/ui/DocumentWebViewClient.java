/*
 * Keeps navigation inside the document viewer by loading every clicked link into the WebView it
 * came from.
 */
package com.jalvinor.legalcloud.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of the document viewer: every link opens in the same WebView.
 */
class DocumentWebViewClient extends WebViewClient {

    final ExamineDocument document;

    DocumentWebViewClient(ExamineDocument document) {
        this.document = document;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl tells WebView the URL is handled here.
        view.loadUrl(url);
        return true;
    }
}
