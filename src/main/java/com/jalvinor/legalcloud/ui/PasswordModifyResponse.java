/*
 * Handles the reply to changing the password. On success it shows a confirmation and closes
 * ModifyPassword; any other reply leaves the screen open.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class PasswordModifyResponse implements ResponseCallback {
    final ModifyPassword activity;

    PasswordModifyResponse(ModifyPassword activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(activity.context, response)) {
                if (notice.getMode() == 0) {
                    activity.showToast(R.string.hint_modify_password_success);
                    activity.onBackPressed();
                }
            }
        }
        // Inputs and loading are reset on every path, and after a successful close this still runs
        // on the closing activity.
        activity.setInputsEnabled(true);
        activity.dismissLoading();
    }

}
