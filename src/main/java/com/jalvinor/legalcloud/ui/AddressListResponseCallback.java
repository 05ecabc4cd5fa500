/*
 * Handles a region-list reply for the step it was created with. The parsed regions go into that
 * step's field, and they are shown only when SelectAddress is still on that step. The refresh
 * state is ended on every path.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.AddressListAdapter;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.Region;
import com.jalvinor.legalcloud.model.ToastNotice;

import java.util.ArrayList;

import org.json.JSONObject;

class AddressListResponseCallback implements ResponseCallback {
    final SelectAddress address;
    private final int level;

    AddressListResponseCallback(SelectAddress address, int level) {
        this.address = address;
        this.level = level;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject) response, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(address.context, response) && notice.getMode() == 0) {
                ArrayList<Region> areas = ResponseParser.parseAreaList(response);
                // A null or empty list means there is nothing further to pick, so selection ends
                // with what has been chosen so far.
                if (areas == null || areas.isEmpty()) {
                    address.returnResult();

                } else {
                    if (level == 0) {
                        address.provinces = areas;
                    } else if (level == 1) {
                        address.cities = areas;
                    } else if (level == 2) {
                        address.areas = areas;
                    }

                    // A reply for a step the user has already left still fills its field but does
                    // not replace the visible adapter.
                    if (address.level == level) {
                        address.addressAdapter = new AddressListAdapter(areas, address.context);
                        address.addressList.setAdapter(address.addressAdapter);
                    }
                }
            }
        }
        // Runs even when the status is missing or unsuccessful.
        address.addressList.completeRefresh();
    }
}
