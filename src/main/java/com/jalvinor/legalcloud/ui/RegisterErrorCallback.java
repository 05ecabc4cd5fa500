/*
 * On a failed registration request, hides the loading indicator and leaves the form as filled in.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class RegisterErrorCallback extends HttpApi.ErrorCallback {
    final Register register;

    RegisterErrorCallback(Register register) {
        this.register = register;
    }

    @Override
    public void onError(ApiError error) {
        register.dismissLoading();
    }
}
