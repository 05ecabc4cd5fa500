/*
 * Handles the push package reply. After the status check passes with mode 0, the parsed package is
 * stored on the fragment. Only a package with a positive id is then shown, marks pushLoaded and
 * unhides the content and phoneUniqueLayout sections.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.view.View;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class PushIndexListener implements ResponseCallback {

    final HomeFragment home;

    PushIndexListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onResponse(Object response, ApiRequest apiRequest) {
        handleIndexPush((JSONObject) response, apiRequest);
    }

    public void handleIndexPush(JSONObject response, ApiRequest apiRequest) {
        ToastNotice status = ResponseParser.parseResultStatus(response);
        if (status != null
                && status.showMessage(home.context, false, response)) {
            if (status.getMode() == 0) {
                home.pushPackage = ResponseParser
                        .parsePack(response);
                // A null package, or one whose id is zero or less, is still stored in pushPackage
                // but not shown. The flag stays false, so the request repeats later.
                if (home.pushPackage != null
                        && home.pushPackage.getPackageId() > 0L) {
                    // 显示套餐推送
                    home.showPushPackage();
                    home.pushLoaded = true;
                    home.contentLayout.setVisibility(View.VISIBLE);
                    home.phoneUniqueLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
