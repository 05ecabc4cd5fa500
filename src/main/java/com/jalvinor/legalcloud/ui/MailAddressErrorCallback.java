package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

final class MailAddressErrorCallback extends ErrorCallback {
    MailAddressErrorCallback(NewMailAddress activity) {
        super();
        this.address = activity;
    }

    final NewMailAddress address;

    @Override
    public void onError(ApiError error) {
    }

}
