/*
 * On a failed service-record request, hides the loading indicator and leaves the current record
 * and adapter unchanged.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class ServiceRecordErrorCallback extends HttpApi.ErrorCallback {
    final ServiceRecord record;

    ServiceRecordErrorCallback(ServiceRecord record) {
        this.record = record;
    }

    @Override
    public void onError(ApiError error) {
        record.dismissLoading();
    }
}
