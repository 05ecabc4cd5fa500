/*
 * Handles the server's reply to a third-party login; the handler is built with the third-party
 * key, nickname and type so they can be forwarded. The result mode picks the path: 250 logs in an
 * existing account, 251 sends the user to bind a new account, and any other mode just leaves the
 * login screen.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;

import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class ThirdPartyLoginResponseHandler implements ResponseCallback {
    final Login login;

    private final String key;

    private final String nickName;

    private final int thirdType;

    ThirdPartyLoginResponseHandler(Login login, String key, String nickName, int thirdType) {
        this.login = login;
        this.key = key;
        this.nickName = nickName;
        this.thirdType = thirdType;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        this.handleThirdPartyLogin((JSONObject) response, request);
    }

    public void handleThirdPartyLogin(final JSONObject response, final ApiRequest request) {
        ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
        if (toastNotice != null && toastNotice.showResult(login.context, response)) {
            switch (toastNotice.getMode()) {
                // When the customer parses, the user is stored, push is registered and the screen
                // is closed, returning before dismissLoading. A null customer breaks out and only
                // hides loading.
                case 250: {
                    UserInfo user = ResponseParser.parseCustomer(response);
                    if (user != null) {
                        SessionManager.setUser(user);
                        login.registerPushDevice();
                        login.onBackPressed();
                        return;
                    }
                    break;
                }
                case 251:
                    // The key, nickname and type are passed under "key", "nick_name" and
                    // "third_type" before the login screen is closed.
                    login.startActivity(new Intent(login.context, BindNewAccount.class)
                            .putExtra("key", key)
                            .putExtra("nick_name", nickName)
                            .putExtra("third_type", thirdType));
                    login.onBackPressed();
                    break;
                default:
                    login.onBackPressed();
                    break;
            }
        }
        // Also reached when the status fails to parse or showResult declines; in that case the
        // screen stays open.
        login.dismissLoading();
    }
}
