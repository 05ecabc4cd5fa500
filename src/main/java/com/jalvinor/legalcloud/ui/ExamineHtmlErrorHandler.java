/*
 * When the request for the document's HTML fails, hides the ExamineDocument screen's loading
 * indicator and ignores the error details.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class ExamineHtmlErrorHandler extends ErrorCallback {

  private final ExamineDocument document;

  ExamineHtmlErrorHandler(ExamineDocument document) {
    this.document = document;
  }

  @Override
  public void onError(ApiError error) {
    document.dismissLoading();
  }
}
