/*
 * Handles the reply to submitting a new requirement. On success it shows hint_new_requirment as a
 * long toast and closes NewRequirement.
 */
package com.jalvinor.legalcloud.ui;

import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class RequirementResponse implements ResponseCallback {
    final NewRequirement requirement;

    RequirementResponse(NewRequirement activity) {
        super();
        this.requirement = activity;
    }

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(requirement.context, response)) {
                if (notice.getMode() == 0) {
                    requirement.showToast(R.string.hint_new_requirment, Toast.LENGTH_LONG);
                    requirement.onBackPressed();
                }
            }
        }
        // The loading indicator is dismissed on every path, so a refused or unparsable reply still
        // returns control to the user.
        requirement.dismissLoading();
    }

}
