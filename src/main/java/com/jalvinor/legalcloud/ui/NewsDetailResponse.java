/*
 * Handles the news-detail reply for NewsDetail. On success it stores the parsed news on
 * detail.newsBean, the field NewsHtmlLoader later reads, and fills the screen only when parsing
 * gave a non-null result.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class NewsDetailResponse implements ResponseCallback {
    final NewsDetail detail;

    NewsDetailResponse(NewsDetail activity) {
        super();
        this.detail = activity;
    }

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(detail.context, response)) {
                if (notice.getMode() == 0) {
                    // The field is overwritten even with null, so a failed parse clears any
                    // earlier news.
                    detail.newsBean = ResponseParser.parseNews(response);
                    if (detail.newsBean != null) {
                        detail.fillNewsData();
                    }
                }
            }
        }
        // Loading is dismissed on every path.
        detail.dismissLoading();
    }

}
