package com.jalvinor.legalcloud.ui;

import android.content.Context;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ActivityStack;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.model.UserInfo;

import org.json.JSONObject;

/**
 * Handles the registration reply. The account is only completed when showResult returns true, the mode
 * is 0 and a customer parses.
 */
class RegisterResponseCallback implements ResponseCallback {
    final Register register;

    RegisterResponseCallback(Register register) {
        this.register = register;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject) response, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(register.context, response) && notice.getMode() == 0) {
                register.showToast(R.string.register_success);
                // Storing the user has to come before uploadDeviceInfo, and both before Main is
                // switched to its Mine tab.
                UserInfo user = ResponseParser.parseCustomer(response);
                if (user != null) {
                    SessionManager.setUser(user);
                    register.uploadDeviceInfo();
                    Context context = ActivityStack.getInstance().findActivity(Main.class);
                    if (context != null && context instanceof Main) {
                        ((Main) context).selectMineTab();
                    }
                    // Returns early and skips dismissLoading. Every other outcome, including a
                    // missing customer, reaches the dismissal below.
                    register.onBackPressed();
                    return;
                }
            }
        }
        register.dismissLoading();
    }
}
