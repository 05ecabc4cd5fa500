/*
 * Error callback for NewsFragment's news requests; the error details are ignored.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class NewsErrorListener extends ErrorCallback {

    /**
     * The fragment whose list has its refresh indicator stopped.
     */
    final NewsFragment host;

    NewsErrorListener(NewsFragment host) {
        this.host = host;
    }

    @Override
    public void onError(ApiError error) {
        // Stops the refresh or load-more indicator on failure and leaves the list as it is.
        host.newsList.completeRefresh();
    }
}
