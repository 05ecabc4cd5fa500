/*
 * Response callback for Register's push registration request: the reply is cast to JSONObject and
 * written to the log with a prefix, and nothing else on the screen changes.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.AppLogger;

import org.json.JSONObject;

class PushRegisterResponseCallback implements ResponseCallback {
    final Register register;

    PushRegisterResponseCallback(Register register) {
        this.register = register;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject) response, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        AppLogger.error("requestPushRegister response=" + response);

    }
}
