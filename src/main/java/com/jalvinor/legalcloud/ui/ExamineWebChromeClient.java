/*
 * WebChromeClient for ExamineDocument's WebView; progress changes are only forwarded to the
 * default WebChromeClient handling.
 */
package com.jalvinor.legalcloud.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ExamineWebChromeClient extends WebChromeClient {

  private final ExamineDocument document;

  ExamineWebChromeClient(ExamineDocument document) {
    this.document = document;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
  }

}
