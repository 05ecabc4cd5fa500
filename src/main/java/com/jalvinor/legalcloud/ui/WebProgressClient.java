/*
 * Feeds the page load progress of Web's WebView into its progressBar; WebPageClient shows the bar
 * when a page starts and hides it when the page finishes.
 */
package com.jalvinor.legalcloud.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    final Web web;

    WebProgressClient(Web web) {
        this.web = web;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        web.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
