/*
 * On a failed firm request, ends the list's refresh state and leaves firms and the adapter as they
 * were.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class FirmListErrorCallback extends HttpApi.ErrorCallback {
    final SelectLawyerFirm firm;

    FirmListErrorCallback(SelectLawyerFirm firm) {
        this.firm = firm;
    }

    @Override
    public void onError(ApiError error) {
        firm.firmList.completeRefresh();
    }
}
