/*
 * Ignores failures of the company goods request, so companyLoaded stays false and a later resume
 * or reload tap asks again.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class CompanyGoodsErrorListener extends HttpApi.ErrorCallback {

    final HomeFragment home;

    CompanyGoodsErrorListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onError(ApiError apiError) {
    }

}
