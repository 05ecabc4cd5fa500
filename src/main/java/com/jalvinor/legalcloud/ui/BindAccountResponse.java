/*
 * Handles the server reply to binding an existing account for BindExistedAccount. On a success
 * reply it parses the customer, stores it as the session user, confirms, registers the push device
 * and closes the screen. A success reply without a parsable customer shows a failure toast
 * instead.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class BindAccountResponse implements ResponseCallback {
    BindAccountResponse(BindExistedAccount account) {
        this.account = account;
    }

    final BindExistedAccount account;

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(account.context, response)) {
                if (notice.getMode() == 0) {
                    UserInfo info = ResponseParser.parseCustomer(response);
                    if (info != null) {
                        SessionManager.setUser(info);
                        account.showToast(R.string.hint_login_success);
                        account.registerPushDevice();
                        account.onBackPressed();
                    } else {
                        account.showToast(R.string.hint_login_failed);
                    }
                }
            }
        }
        // Runs on every path, including an unparsable status or a non-success mode, so the form is
        // usable again and the loading indicator never stays up.
        account.setInputEnabled(true);
        account.dismissLoading();
    }

}
