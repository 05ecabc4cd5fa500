/*
 * Handles one order-list page. When the result status passes and mode is 0, the parsed orders are
 * appended to the shared bills list. The adapter is created on the first page after a refresh and
 * notified otherwise, and page is advanced.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.adapter.BillAdapter;

class BillLoadListener implements ResponseCallback {

    final BillFragment host;

    BillLoadListener(BillFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response,ApiRequest request) {
        handleResponse((JSONObject)response,request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice tn = ResponseParser.parseResultStatus(response);
        if (tn != null && tn.showResult(host.context, response)) {
            if (tn.getMode() == 0) {
                ArrayList bills = ResponseParser.parseOrderList(response);
                if (bills != null && !bills.isEmpty()) {
                    // host.bills must already exist; BillRefreshListener creates it before the
                    // first request.
                    host.bills.addAll(bills);
                    if (host.adapter == null) {
                        host.adapter = new BillAdapter(host.bills, host.context);
                        host.billList.setAdapter(host.adapter);
                    } else {
                        host.adapter.notifyDataSetChanged();
                    }
                    // Only a non-empty page moves page forward, so an empty result leaves the next
                    // load on the same page.
                    host.page++;
                } else {
                    // The empty hint appears only when the first page has nothing; later empty
                    // pages just end loading.
                    if (host.page == 1) {
                        host.emptyHint.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (host.page == 1) {
                    host.emptyHint.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs on every outcome, so the list's refresh or load-more indicator always ends.
        host.billList.completeRefresh();
    }

}
