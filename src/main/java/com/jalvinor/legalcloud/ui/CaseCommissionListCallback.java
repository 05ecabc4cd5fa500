/*
 * Handles the case list response for CaseCommissionList. Only when the status parses, showResult
 * returns true and the mode is 0 does the parsed list replace owner.caseList and get a new
 * adapter; a null list shows the no-data toast instead.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.FtfOrCommissionAdapter;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class CaseCommissionListCallback implements ResponseCallback {

	final CaseCommissionList owner;

	CaseCommissionListCallback(CaseCommissionList commissionList) {
		owner = commissionList;
	}

	@Override
	public void onResponse(Object result, ApiRequest request) {
		handleResponse((JSONObject) result, request);
	}

	public void handleResponse(JSONObject result, ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(result);
		if (toastNotice != null && toastNotice.showResult(owner.context, result) && toastNotice.getMode() == 0) {
			owner.caseList = ResponseParser.parseCaseList(result);
			if (owner.caseList != null) {
				owner.adapter = new FtfOrCommissionAdapter(owner.caseList, owner.context);
				// needsRefresh is a one-shot flag: the first load after it is set highlights
				// caseSourceId, then the flag is cleared.
				if (owner.needsRefresh) {
					owner.needsRefresh = false;
					owner.adapter.setSelectedId(owner.caseSourceId);
				}
				owner.listView.setAdapter(owner.adapter);
			} else {
				owner.showToast(R.string.no_data);
			}
		}
		// Runs on every path, including a rejected status, so the pull-to-refresh indicator always
		// ends.
		owner.listView.completeRefresh();
	}
}
