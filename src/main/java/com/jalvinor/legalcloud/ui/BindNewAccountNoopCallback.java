/*
 * Accepts a response for BindNewAccount and discards it. onResponse casts it to JSONObject and
 * passes it to a handler with an empty body, so nothing on the activity changes.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class BindNewAccountNoopCallback implements ResponseCallback {

    final BindNewAccount account;

    BindNewAccountNoopCallback(BindNewAccount activity){
        this.account = activity;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleNoopResponse((JSONObject)response, request);
    }

    public void handleNoopResponse(JSONObject jsonObject, ApiRequest request) {
    }
}
