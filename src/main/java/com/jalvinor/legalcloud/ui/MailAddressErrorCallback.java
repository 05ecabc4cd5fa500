/*
 * Receives request failures for NewMailAddress and takes no action, so the screen keeps whatever
 * state it had when the request went out.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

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
