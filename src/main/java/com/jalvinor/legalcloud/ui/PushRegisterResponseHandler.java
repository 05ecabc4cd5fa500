/*
 * Receives the push registration response and only writes the whole JSON to the error log. The
 * status is not parsed and the Login screen is not touched.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

/**
 * 推送注册回调类
 *
 */
class PushRegisterResponseHandler implements ResponseCallback {
    final Login login;

    PushRegisterResponseHandler(Login login) {
        this.login = login;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        this.handlePushRegister((JSONObject) response, request);
    }

    public void handlePushRegister(final JSONObject response, final ApiRequest request) {
        AppLogger.error("requestPushRegister response=" + response);
    }
}
