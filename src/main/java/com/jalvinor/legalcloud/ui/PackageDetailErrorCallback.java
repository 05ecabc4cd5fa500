/*
 * On a failed package-detail request, hides PackageDetail's loading indicator; the content and
 * bottom bar keep their earlier visibility.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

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
