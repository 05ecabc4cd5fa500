/*
 * Appends each page of consultations to owner.consults. The first non-empty page creates the
 * BriefAdapter, and later pages only notify it. ConsultBriefRefreshListener clears both the list
 * and the adapter, so the next response starts over.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.BriefAdapter;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class ConsultBriefListCallback implements ResponseCallback {

	final ConsultBrief owner;

	ConsultBriefListCallback(ConsultBrief brief) {
		owner = brief;
	}

	@Override
	public void onResponse(Object result, ApiRequest request) {
		handleResponse((JSONObject) result, request);
	}

	public void handleResponse(JSONObject result, ApiRequest request) {
		ArrayList<Product> fixedList = null;
		ToastNotice toastNotice = ResponseParser.parseResultStatus(result);
		if (toastNotice != null && toastNotice.showResult(owner.context, result) && toastNotice.getMode() == 0) {
			fixedList = ResponseParser.parseMessageList(result);
			if (fixedList != null && !fixedList.isEmpty()) {
				owner.consults.addAll(fixedList);
				if (owner.adapter == null) {
					owner.adapter = new BriefAdapter(owner.consults, owner.context);
					owner.consultList.setAdapter(owner.adapter);
				} else {
					owner.adapter.notifyDataSetChanged();
				}
			}
		}
		// stopRefresh receives true only when this page added items; an empty, unparsed or
		// rejected response passes false.
		owner.consultList.stopRefresh(fixedList != null && !fixedList.isEmpty());
	}
}
