/*
 * Handles the login reply for BindNewAccount. When the status parses, showResult accepts it and
 * the mode is 0, the parsed user goes into SessionManager, a success toast shows, the push device
 * is registered and the screen closes.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.model.UserInfo;

import org.json.JSONObject;

class BindNewAccountLoginCallback implements ResponseCallback {
    final BindNewAccount account;

    BindNewAccountLoginCallback(BindNewAccount activity){
        this.account = activity;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleLoginResponse((JSONObject)response, request);
    }

    public void handleLoginResponse(JSONObject jsonObject, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(jsonObject);
        if( notice==null || !notice.showResult(account.context, jsonObject) ) {
        }else if( notice.getMode()==0 ){
            UserInfo user = ResponseParser.parseCustomer(jsonObject);
            // parseCustomer returning null counts as a failed login, so only the failure hint is
            // shown.
            if( user!=null ){
                SessionManager.setUser(user);
                account.showToast(R.string.hint_login_success);
                account.registerPushDevice();
                account.onBackPressed();
              } else{
                account.showToast(R.string.hint_login_failed);
            }
        }
        // Reached whichever branch ran above, so the form is usable again after any reply.
        account.setInputEnabled(true);
        account.dismissLoading();
    }
}
