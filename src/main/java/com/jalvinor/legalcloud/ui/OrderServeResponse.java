/*
 * Handles the service-list reply for OrderServe. On success the parsed names are stored on
 * serve.goodsNames and shown through a ServiceAdapter.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

import com.jalvinor.legalcloud.adapter.ServiceAdapter;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class OrderServeResponse implements ResponseCallback {

    OrderServeResponse(OrderServe activity) {
        super();
        this.serve = activity;
    }

    final OrderServe serve;

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(serve.context, response)) {
                if (notice.getMode() == 0) {
                    // goodsNames is overwritten with the parse result, null included.
                    serve.goodsNames = ResponseParser.parseGoodsNameList(response);
                    // The adapter is replaced only for a non-empty list. With null or an empty
                    // list the previous adapter, if any, stays, yet the list is still made
                    // visible.
                    if (serve.goodsNames != null && !serve.goodsNames.isEmpty()) {
                        serve.listView.setAdapter(new ServiceAdapter(serve.goodsNames, serve.context));
                    }
                    serve.listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
