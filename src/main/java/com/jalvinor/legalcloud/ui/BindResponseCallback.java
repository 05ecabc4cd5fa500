/*
 * Response callback for BindExistedAccount requests: onResponse casts the reply to JSONObject,
 * which throws ClassCastException for any other type, and handleResponse takes no action on it.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class BindResponseCallback implements ResponseCallback {
    final BindExistedAccount account;

    BindResponseCallback(BindExistedAccount account) {
        this.account = account;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject) response, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {

    }
}
