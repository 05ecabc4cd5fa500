/*
 * Ignores failures of the push package request; pushLoaded stays false, so the next resume or
 * reload tap requests it again.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class PushIndexErrorListener extends HttpApi.ErrorCallback {

    final HomeFragment home;

    PushIndexErrorListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onError(ApiError apiError) {
    }

}
