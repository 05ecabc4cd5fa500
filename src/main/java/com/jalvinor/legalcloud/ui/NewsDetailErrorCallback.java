/*
 * On a failed news-detail request, hides NewsDetail's loading indicator so the screen does not
 * stay blocked; nothing else changes.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

final class NewsDetailErrorCallback extends ErrorCallback {
    final NewsDetail detail;

    NewsDetailErrorCallback(NewsDetail activity) {
        super();
        this.detail = activity;
    }

    @Override
    public void onError(ApiError error) {
        detail.dismissLoading();
    }

}
