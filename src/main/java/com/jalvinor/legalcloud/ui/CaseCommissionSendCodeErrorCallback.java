/*
 * When the code request fails, re-enables CaseCommission's verify-code button so another request
 * can be sent; nothing else changes.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class CaseCommissionSendCodeErrorCallback extends ErrorCallback {

    final CaseCommission commission;

    CaseCommissionSendCodeErrorCallback(CaseCommission activity){
        this.commission = activity;
    }

    @Override
    public void onError(ApiError error) {
        commission.verifyCodeButton.setEnabled(true);
    }
}
