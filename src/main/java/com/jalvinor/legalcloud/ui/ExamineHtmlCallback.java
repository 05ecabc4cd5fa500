/*
 * Receives a server reply carrying an HTML document and renders it in ExamineDocument's WebView. A
 * shown notice with mode 0 loads the HTML, and any other mode leaves the screen.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class ExamineHtmlCallback implements ResponseCallback {

  private final ExamineDocument document;

  ExamineHtmlCallback(ExamineDocument document) {
    this.document = document;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleHtmlResponse((JSONObject) response, request);
  }

  public void handleHtmlResponse(JSONObject object, ApiRequest request) {
    ToastNotice fileInfoRsp = ResponseParser.parseResultStatus(object);
    if (fileInfoRsp != null && fileInfoRsp.showResult(document.context, object)) {
      if (fileInfoRsp.getMode() == 0) {
        String data = ResponseParser.getResultInfoString(object);
        // A missing result string leaves the WebView as it was rather than loading an empty page.
        if (data != null) {
          // Loaded from a string with no base URL, declared as text/html in utf-8.
          document.webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
      } else {
        // A reply that was shown but not successful closes the screen instead of leaving an empty
        // viewer.
        document.onBackPressed();
      }
      document.dismissLoading();
    }
  }

}
