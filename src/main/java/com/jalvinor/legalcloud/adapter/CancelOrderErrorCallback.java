/*
 * Runs when the cancel request fails and only hides the loading indicator that
 * BillAdapter.cancelBill showed, leaving the list and selectedPosition unchanged.
 */
package com.jalvinor.legalcloud.adapter;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;
import com.jalvinor.legalcloud.ui.fragment.BaseActivity;

class CancelOrderErrorCallback extends ErrorCallback {
    final BillAdapter adapter;

    CancelOrderErrorCallback(BillAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(ApiError error) {
        // 隐藏加载等待进度
        if (adapter.context instanceof BaseActivity)
        	((BaseActivity)adapter.context).hideLoading();
    }
}
