/*
 * Handles the case commission submit reply. On a mode-0 result it opens
 * SubmitFTFOrCommissionSuccess with a from extra of 1, then leaves the commission screen. Loading
 * is dismissed and the finish button re-enabled on every path.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class CaseCommissionSubmitCallback implements ResponseCallback {

    final CaseCommission commission;

    CaseCommissionSubmitCallback(CaseCommission activity){
        this.commission = activity;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleSubmitResponse((JSONObject)response, request);
    }

    public void handleSubmitResponse(JSONObject jsonObject, ApiRequest request) {

        ToastNotice notice = ResponseParser.parseResultStatus(jsonObject);
        if( notice==null || !notice.showResult(commission.context, jsonObject) ){
        }else if( notice.getMode()==0 ){
            Intent intent = new Intent(commission, SubmitFTFOrCommissionSuccess.class);
            intent.putExtra("from", 1);
            // The success screen is launched before onBackPressed, so it is already started when
            // this activity goes back.
            commission.startActivity(intent);
            commission.onBackPressed();
        }

        commission.dismissLoading();
        commission.finishButton.setEnabled(true);
    }
}
