/*
 * Fills DocumentServeDetail from the detail reply: title, name text, the lawyers in the process
 * view and the service list. It also decides whether the finish button shows and whether it can be
 * pressed.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class ServeDetailLoadCallback implements ResponseCallback {

  private final DocumentServeDetail detail;

  ServeDetailLoadCallback(DocumentServeDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleDetailResponse((JSONObject) response, request);
  }

  public void handleDetailResponse(JSONObject object, ApiRequest request) {
    ToastNotice serveDetailRsp = ResponseParser.parseResultStatus(object);
    if (serveDetailRsp != null && serveDetailRsp.showResult(detail.context, object)) {
      if (serveDetailRsp.getMode() == 0) {
        // Replaces the screen's document even when parsing gives null; in that case nothing is
        // updated and only loading is cleared.
        detail.document = ResponseParser.parseDownloadInfo(object);
        if (detail.document != null) {
          detail.titleView.setText(detail.document.getSummary());
          detail.examinedTimeView.setText(detail.document.getName());
          detail.processView.updateItems(detail.document.getLawyers(), 15);
          // Level 2 sets fixServer and hides the finish button. Any other level shows the button,
          // enabled only at level 1; for example, level 0 shows it disabled.
          if (detail.document.getLevel() != 2) {
            detail.finishButton.setVisibility(View.VISIBLE);
            detail.fixServer = false;
            if (detail.document.getLevel() == 1) {
              detail.finishButton.setEnabled(true);
            } else {
              detail.finishButton.setEnabled(false);
            }
          } else {
            detail.fixServer = true;
            detail.finishButton.setVisibility(View.GONE);
          }
          if (detail.document.getSortOrder() == 1) {
            // Only set to true here, and not reset when sortOrder is anything other than 1.
            detail.finalVersion = true;
          }
          // If loadDocuments reports false for the services, the adapter is removed so old rows do
          // not remain. The list is made visible either way.
          if (!detail.loadDocuments(detail.document.getServices())) {
            detail.listView.setAdapter(null);
          }
          detail.listView.setVisibility(View.VISIBLE);
        }
      }
    }
    detail.dismissLoading();
  }

}
