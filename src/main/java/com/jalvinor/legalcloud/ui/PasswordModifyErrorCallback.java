/*
 * On a failed password-change request, re-enables ModifyPassword's inputs and hides the loading
 * indicator so the user can try again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

final class PasswordModifyErrorCallback extends ErrorCallback {
    final ModifyPassword activity;

    PasswordModifyErrorCallback(ModifyPassword activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        activity.setInputsEnabled(true);
        activity.dismissLoading();
    }

}
