/*
 * Fills the LawyerLetterDetail screen from a successful letter-detail response. The parsed
 * ServiceCategory supplies the title from its summary, the examined-time text from its name, the
 * process view from its lawyers and the document list from its services. Nothing on screen changes
 * when the status fails, the mode is not 0 or parsing returns null.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ServiceCategory;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import org.json.JSONObject;

class LawyerLetterDetailResponseHandler implements ResponseCallback {
	final LawyerLetterDetail detail;

    LawyerLetterDetailResponseHandler(LawyerLetterDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleLetterDetail((JSONObject) response, request);
	}

	public void handleLetterDetail(final JSONObject response,final ApiRequest request) {
		ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showResult(detail.context, response) && toastNotice.getMode() == 0) {
			ServiceCategory category = ResponseParser.parseDownloadInfo(response);
			if (category != null) {
				detail.titleView.setText(category.getSummary());
				detail.examinedTimeView.setText(category.getName());
				detail.processView.setProcesses(category.getLawyers());
				// If setDownloadItems reports false, the list adapter is cleared; in either case
				// the list is then made visible.
				if (!detail.setDownloadItems(category.getServices())) {
					detail.docListView.setAdapter(null);
				}
				detail.docListView.setVisibility(View.VISIBLE);
			}
		}
	}
}
