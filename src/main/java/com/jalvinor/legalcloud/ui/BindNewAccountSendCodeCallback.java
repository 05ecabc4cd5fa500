/*
 * Handles the reply to a verification-code request for BindNewAccount. On a mode-0 result it hands
 * the returned code field to verifyCodeHelper and shows a success hint. Input is re-enabled on
 * every path, but no loading indicator is dismissed here.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class BindNewAccountSendCodeCallback implements ResponseCallback {

    final BindNewAccount account;

    BindNewAccountSendCodeCallback(BindNewAccount activity){
        this.account = activity;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleSendCodeResponse((JSONObject)response, request);
    }

    public void handleSendCodeResponse(JSONObject jsonObject, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(jsonObject);
        if( notice==null || !notice.showResult(account.context, jsonObject)){
        }else if( notice.getMode()==0 ){
            // Whatever getResultInfoField returns for the code field goes straight to
            // setVerifyCode.
            String code = ResponseParser.getResultInfoField(jsonObject, "code");
            account.verifyCodeHelper.setVerifyCode(code);
            account.showToast(R.string.hint_send_verify_code_success);
        }
        account.setInputEnabled(true);
    }
}
