package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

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
