/*
 * Handles the server reply to a cancel request started by BillAdapter. The reply is treated as a
 * JSONObject and its status is parsed. On success the affected order is removed or replaced in the
 * adapter's list, and the list is refreshed. The loading indicator is hidden in every case,
 * whether or not a status was parsed.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.Lawyer;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.ui.fragment.BaseActivity;

import org.json.JSONObject;

class CancelOrderCallback implements ResponseCallback {
    final BillAdapter adapter;

    CancelOrderCallback(BillAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        // The cast assumes the HTTP layer delivers a JSONObject for this request.
        handleCancelResponse((JSONObject)response, request);
    }

    public void handleCancelResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        // Nothing changes unless a status notice is parsed and showResult returns true. Mode 0 marks a
        // successful cancel.
        if (notice != null && notice.showResult(adapter.context, response)) {
            if (notice.getMode() == 0) {
                // 取消订单成功
                Lawyer bill = ResponseParser.parseOrder(response);

                // The index is checked again because the list may have changed while the request
                // was pending; a null parsed order also skips the update and the success toast.
                if (adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.getCount() && bill != null) {
                    // 修改订单状态为：取消
                    if (((Lawyer)adapter.bills.get(adapter.selectedPosition)).getLevel() == 0) {
                        // An order that was still at level 0 is dropped from the list; any other
                        // order is replaced in place by the order parsed from the reply.
                        adapter.bills.remove(adapter.selectedPosition);
                    } else {
                        adapter.bills.set(adapter.selectedPosition, bill);
                    }
                    
                    // Toast提示：取消订单成功
                    Toast.makeText(adapter.context, R.string.hint_bill_cancel_success, Toast.LENGTH_SHORT).show();
                    
                    // 本位置数据更新
                    adapter.notifyDataSetChanged();
                }
            }
        }
        
        // 隐藏加载等待进度
        if (adapter.context instanceof BaseActivity)
        	((BaseActivity)adapter.context).hideLoading();
    }
}
