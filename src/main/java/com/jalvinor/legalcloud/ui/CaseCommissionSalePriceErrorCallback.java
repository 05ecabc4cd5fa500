/*
 * Ignores sale-price request errors, so CaseCommission's productsLoaded flag keeps whatever value
 * it had before the request.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class CaseCommissionSalePriceErrorCallback extends ErrorCallback {

    final CaseCommission commission;

    CaseCommissionSalePriceErrorCallback(CaseCommission activity){
        this.commission = activity;
    }

    @Override
    public void onError(ApiError error) {
    }
}
