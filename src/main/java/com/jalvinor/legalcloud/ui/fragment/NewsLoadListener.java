/*
 * Casts the network response to JSONObject and passes it to NewsFragment.handleNewsResponse, which
 * does all parsing and list updates; any other response type would throw ClassCastException.
 */
package com.jalvinor.legalcloud.ui.fragment;

import org.json.JSONObject;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

class NewsLoadListener implements ResponseCallback {

    final NewsFragment host;

    NewsLoadListener(NewsFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject)response,request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        host.handleNewsResponse(response);
    }

}
