/*
 * Error callback for Register's push registration request: logs through AppLogger.error and
 * otherwise leaves the screen as it is.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.json.AppLogger;

class PushRegisterErrorCallback extends HttpApi.ErrorCallback {
    final Register register;

    PushRegisterErrorCallback(Register register) {
        this.register = register;
    }

    @Override
    public void onError(ApiError error) {
        AppLogger.error("");
    }
}
