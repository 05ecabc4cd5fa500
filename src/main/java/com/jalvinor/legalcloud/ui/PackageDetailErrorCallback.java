package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

final class PackageDetailErrorCallback extends ErrorCallback {
    final PackageDetail detail;

    PackageDetailErrorCallback(PackageDetail activity) {
        super();
        this.detail = activity;
    }

    @Override
    public void onError(ApiError error) {
        detail.dismissLoading();
    }

}
