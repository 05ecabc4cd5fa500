/*
 * When the submit fails, dismisses loading and re-enables the finish button on CaseCommission, the
 * same cleanup the success callback runs on every path.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class CaseCommissionSubmitErrorCallback extends ErrorCallback {
    final CaseCommission commission;

    CaseCommissionSubmitErrorCallback(CaseCommission activity){
        this.commission = activity;
    }

    @Override
    public void onError(ApiError error) {
        commission.dismissLoading();
        commission.finishButton.setEnabled(true);
    }
}
