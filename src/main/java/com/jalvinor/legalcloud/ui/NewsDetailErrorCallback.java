package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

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
