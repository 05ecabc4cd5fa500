package com.jalvinor.legalcloud.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 可使用该类拦截 URL
 */
class WebPageClient extends WebViewClient {
    final Web web;

    WebPageClient(Web web) {
        this.web = web;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // The progress bar is visible from page start until page finish.
        web.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        web.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Every link loads in this same WebView; true tells the WebView the load is handled, so it
        // does not load the link a second time.
        view.loadUrl(url);
        return true;
    }
}
