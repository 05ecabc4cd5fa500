/*
 * Handles the card activation reply. On a mode-0 result it shows a success toast and leaves the
 * CardActivate screen. The submit button is re-enabled and loading dismissed on every path, so the
 * user can retry after a rejected or unparsed reply.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class CardActivateCallback implements ResponseCallback {
    final CardActivate activity;

    CardActivateCallback(CardActivate activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleActivateResponse((JSONObject)response, request);
    }

    public void handleActivateResponse(JSONObject jsonObject, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(jsonObject);
        // The empty branch leaves only the cleanup at the end to run.
        if( notice==null || !notice.showResult(activity.context, jsonObject) ){
        }else if( notice.getMode()==0 ){
            activity.showToast(R.string.card_activate_success);
            activity.onBackPressed();
        }
        activity.submitButton.setEnabled(true);
        activity.dismissLoading();
    }
}
