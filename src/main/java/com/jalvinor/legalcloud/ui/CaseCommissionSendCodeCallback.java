/*
 * Handles the verification-code reply for CaseCommission. On a mode-0 result it passes the
 * returned code to verifyCodeHelper and shows a success hint. The verify-code button is re-enabled
 * on every path, so the user can ask again after any outcome.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class CaseCommissionSendCodeCallback implements ResponseCallback {

    final CaseCommission commission;

    CaseCommissionSendCodeCallback(CaseCommission activity){
        this.commission = activity;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleSendCodeResponse((JSONObject)response, request);
    }

    public void handleSendCodeResponse(JSONObject jsonObject, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(jsonObject);
        if( notice==null || !notice.showResult(commission.context, jsonObject)){
        }else if( notice.getMode()==0 ){
            String code = ResponseParser.getResultInfoField(jsonObject, "code");
            // Same handling as the bind-account flow; only the control re-enabled afterwards
            // differs.
            commission.verifyCodeHelper.setVerifyCode(code);
            commission.showToast(R.string.hint_send_verify_code_success);
        }
        commission.verifyCodeButton.setEnabled(true);
    }
}
