/*
 * When the verify-code request fails, re-enables the button so the user can ask for a code again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class VerifyCodeErrorCallback extends HttpApi.ErrorCallback {

    final Register register;

    VerifyCodeErrorCallback(Register register) {
        this.register = register;
    }

    @Override
    public void onError(ApiError error) {
        register.verifyCodeButton.setEnabled(true);
    }
}
