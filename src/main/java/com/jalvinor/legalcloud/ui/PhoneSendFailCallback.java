/*
 * On a failed request to send a phone code, re-enables ModifyOrBindPhone's inputs; the loading
 * indicator is not touched.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

final class PhoneSendFailCallback extends ErrorCallback {
    PhoneSendFailCallback(ModifyOrBindPhone activity) {
        this.activity = activity;
    }

    final ModifyOrBindPhone activity;

    @Override
    public void onError(ApiError error) {
        activity.setInputsEnabled(true);
    }

}
