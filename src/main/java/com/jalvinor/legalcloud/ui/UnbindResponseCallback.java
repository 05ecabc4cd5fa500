/*
 * Handles the unbind reply for UserProfile: on a mode-0 success that showResult accepts, logs out
 * through SessionManager, cancels all of the app's notifications and leaves the screen.
 */
package com.jalvinor.legalcloud.ui;

import android.app.NotificationManager;
import android.content.Context;

import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class UnbindResponseCallback implements ResponseCallback {

    final UserProfile profile;

    UnbindResponseCallback(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onResponse(Object object, ApiRequest request) {
        handleResponse((JSONObject) object, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(profile.context, response) && notice.getMode() == 0) {
                SessionManager.logout();
                NotificationManager manager = (NotificationManager) profile.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
                profile.onBackPressed();
            }
        }
        // Runs on every path, including after onBackPressed and when the status is missing, so the
        // loading indicator is hidden in each case.
        profile.dismissLoading();
    }
}
