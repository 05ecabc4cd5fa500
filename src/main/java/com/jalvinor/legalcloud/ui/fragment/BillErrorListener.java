/*
 * On a failed order-list request, stops the list's refresh indicator and shows the empty hint,
 * which BillFragment lets the user tap to retry.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.view.View;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class BillErrorListener extends ErrorCallback {

    final BillFragment host;

    BillErrorListener(BillFragment host) {
        this.host = host;
    }
    @Override
    public void onError(ApiError error) {
    	host.billList.completeRefresh();
        host.emptyHint.setVisibility(View.VISIBLE);
    }

}
