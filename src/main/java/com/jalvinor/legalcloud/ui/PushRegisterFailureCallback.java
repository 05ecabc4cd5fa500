/*
 * Handles a failed push registration by logging an empty error message; the Login screen itself is
 * left untouched.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

/**
 * 推送注册失败回调
 *
 */
class PushRegisterFailureCallback extends ErrorCallback {
    final Login login;

    PushRegisterFailureCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onError(ApiError e) {
        AppLogger.error("");
    }
}
