/*
 * Handles the server reply to saving a mail address on NewMailAddress. Only a reply that parses,
 * is accepted by showResult and has mode 0 changes anything. Every other reply leaves the screen
 * open as it is.
 */
package com.jalvinor.legalcloud.ui;

import android.app.Activity;

import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.PreferenceHelper;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class MailAddressResponse implements ResponseCallback {
    MailAddressResponse(NewMailAddress activity) {
        super();
        this.address = activity;
    }

    final NewMailAddress address;

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(address.context, response)) {
                if (notice.getMode() == 0) {
                    // RESULT_OK is set before closing, so a caller that started this screen for a
                    // result gets it, and the stored selected-position id is dropped.
                    address.setResult(Activity.RESULT_OK);
                    new PreferenceHelper(address.context).remove("mail_address_selected_position_id");
                    address.onBackPressed();
                }
            }
        }
    }
}
