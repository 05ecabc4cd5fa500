/*
 * Handles the sale-price reply for CaseCommission. On a mode-0 result it reads the salePrice
 * field, sets productsLoaded to true and writes the value to the app log. No button or loading
 * state is touched, and any other outcome leaves productsLoaded unchanged.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class CaseCommissionSalePriceCallback implements ResponseCallback {

    final CaseCommission commission;

    CaseCommissionSalePriceCallback(CaseCommission activity){
        this.commission = activity;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleSalePriceResponse((JSONObject)response, request);
    }

    public void handleSalePriceResponse(JSONObject jsonObject, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(jsonObject);
        if( notice==null || !notice.showResult(commission.context, jsonObject)){
        }else if( notice.getMode()==0 ){
            String salePrice = ResponseParser.getResultInfoField(jsonObject, "salePrice");
            commission.productsLoaded = true;
            // The empty-string prefix turns a null salePrice into the text "null" before it
            // reaches the logger.
            AppLogger.error("" + salePrice);
        }
    }
}
