/*
 * Handles a page of earlier messages for ConsultDetail. Parsed messages are inserted at the front
 * of consultItems, because history is older than what is already shown. The first page creates the
 * ConsultAdapter and posts the initial scroll; later pages only notify the adapter.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.ConsultAdapter;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class ConsultDetailHistoryCallback implements ResponseCallback {

	final ConsultDetail owner;

	ConsultDetailHistoryCallback(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public void onResponse(Object result, ApiRequest request) {
		handleResponse((JSONObject) result, request);
	}

	public void handleResponse(JSONObject result, ApiRequest request) {
		ArrayList<Product> consultModels = null;
		ToastNotice toastNotice = ResponseParser.parseResultStatus(result);
		if (toastNotice != null && toastNotice.showResult(owner.context, result) && toastNotice.getMode() == 0) {
			consultModels = ResponseParser.parseMessageList(result);
			if (consultModels != null && !consultModels.isEmpty()) {
				if (owner.consultItems == null) {
					owner.consultItems = new ArrayList<Product>();
				}

				// Inserting at index 0 keeps the list oldest first; for example, a page of 10
				// before 5 shown items moves the old first item to index 10.
				owner.consultItems.addAll(0, consultModels);
				if (owner.consultAdapter == null) {
					owner.consultAdapter = new ConsultAdapter(owner.consultItems, owner.context);
					owner.consultList.setAdapter(owner.consultAdapter);
					// Posted so the selection runs after the list has taken the new adapter.
					owner.consultList.post(new ConsultDetailScrollRunnable(ConsultDetailHistoryCallback.this));
				} else {
					owner.consultAdapter.notifyDataSetChanged();
				}
			}
		}

		// stopRefresh gets true only when this page added items; the loading dialog is hidden on
		// every path.
		owner.consultList.stopRefresh(consultModels != null && !consultModels.isEmpty());
		owner.dismissLoading();
	}
}
