/*
 * Error callback for MineFragment requests that does nothing on failure, so errors cause no
 * visible change.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class EmptyErrorListener extends ErrorCallback {

    final MineFragment host;

    EmptyErrorListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onError(ApiError error) {
    }
}
