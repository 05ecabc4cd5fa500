/*
 * Handles the lawyer reserve-list response. On a passing status with mode 0, the parsed items
 * replace reserveItems, and a new OrderAdapter built over them is set on the list.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.OrderAdapter;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class LawyerListResponseHandler implements ResponseCallback {
	final LawyerFaceToFaceList list;

    LawyerListResponseHandler(LawyerFaceToFaceList list) {
		this.list = list;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleLawyerList((JSONObject) response, request);
	}

	public void handleLawyerList(final JSONObject response,final ApiRequest request) {
		ToastNotice notice = ResponseParser.parseResultStatus(response);
		if (notice != null && notice.showResult(list.context, response) && notice.getMode() == 0) {
			// reserveItems is assigned even when parsing yields null; in that case no new adapter
			// is set and the old one stays on the list.
			list.reserveItems = ResponseParser.parseReserveList(response);
			if (list.reserveItems != null) {
				list.reserveAdapter = new OrderAdapter(list.reserveItems, list.context);
				list.listView.setAdapter(list.reserveAdapter);
			}
		}
		// Runs on every outcome of the status check, so the refresh always ends.
		list.listView.completeRefresh();
	}
}
