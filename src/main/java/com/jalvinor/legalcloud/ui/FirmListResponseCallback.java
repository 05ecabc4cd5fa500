/*
 * Fills the firm list from a branch-list reply and ends the refresh state on every path, including
 * a missing status.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.AddressTextAdapter;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class FirmListResponseCallback implements ResponseCallback {

    final SelectLawyerFirm firm;

    FirmListResponseCallback(SelectLawyerFirm firm) {
        this.firm = firm;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject) response, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(firm.context, response) && notice.getMode() == 0) {
                // firms is replaced only on a mode-0 success that showResult accepts; the new list
                // is assigned before the empty check.
                firm.firms = ResponseParser.parseBranchList(response);
                if (firm.firms == null || firm.firms.isEmpty()) {
                    // With no firms to choose from, the screen returns null as its result instead
                    // of showing an empty list.
                    firm.returnResult(null);

                } else {
                    firm.firmAdapter = new AddressTextAdapter(firm.firms, firm.context);
                    firm.firmList.setAdapter(firm.firmAdapter);
                }
            }
        }
        firm.firmList.completeRefresh();
    }
}
