/*
 * Fills DocumentServeDetail from its detail response: the title, the confirmation time text, the
 * process steps and the document list, and then shows the list. fixServer is true only when
 * getLevel returns 2. Loading is hidden on every path, including a rejected status.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class DocumentServeDetailCallback implements ResponseCallback {

	final DocumentServeDetail owner;

	DocumentServeDetailCallback(DocumentServeDetail serveDetail) {
		owner = serveDetail;
	}

	@Override
	public void onResponse(Object result, ApiRequest request) {
		handleResponse((JSONObject) result, request);
	}

	public void handleResponse(JSONObject result, ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(result);
		if (toastNotice != null && toastNotice.showResult(owner.context, result) && toastNotice.getMode() == 0) {
			owner.document = ResponseParser.parseDownloadInfo(result);
			if (owner.document != null) {
				owner.titleView.setText(owner.document.getSummary());
				// The leading empty string makes the concatenation a String whatever type getName
				// returns.
				owner.examinedTimeView.setText("" + owner.document.getName() + "自动确认完成");
				// 设置流程时间
				owner.processView.setProcesses(owner.document.getLawyers());
				if (owner.document.getLevel() != 2) {
					owner.fixServer = false;
				} else {
					owner.fixServer = true;
				}

				owner.loadDocuments(owner.document.getServices());
				owner.listView.setVisibility(View.VISIBLE);
			}
		}
		owner.dismissLoading();
	}
}
