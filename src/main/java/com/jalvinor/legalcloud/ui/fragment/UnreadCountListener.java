/*
 * Updates MineFragment's consultation count badge from the result info string when the response
 * status passes with mode 0.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class UnreadCountListener implements ResponseCallback {

    final MineFragment host;

    UnreadCountListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response,ApiRequest request) {
        showUnreadCount((JSONObject)response,request);
    }
    public void showUnreadCount(JSONObject response,ApiRequest request){
        ToastNotice tn=ResponseParser.parseResultStatus(response);
        if (tn != null && tn.showMessage(host.context, false,response)) {
            if (tn.getMode() == 0) {
                String info = ResponseParser.getResultInfoString(response);
                // A non-numeric value throws NumberFormatException, which is caught and ignored,
                // so the badge keeps its earlier state.
                try {
                    // A positive count shows the badge with that number; an empty, zero or
                    // negative value hides it and resets its text to "0".
                    if (!TextUtils.isEmpty(info) && Integer.parseInt(info) > 0) {
                        host.consultCountText.setVisibility(View.VISIBLE);
                        host.consultCountText.setText(info);
                    } else {
                        host.consultCountText.setVisibility(View.GONE);
                        host.consultCountText.setText("0");
                    }
                } catch (Exception e) {
                }

            }
        }
    }
}
