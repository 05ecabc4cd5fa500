/*
 * Applies a service list response to ServiceListFragment, then always ends its refresh.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.adapter.LawyerLetterAdapter2;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import java.util.ArrayList;

import org.json.JSONObject;

class ServiceResponseListener implements ResponseCallback {
	final ServiceListFragment fragment;

	ServiceResponseListener(ServiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object responseObj, ApiRequest request) {
		handleResponse((JSONObject) responseObj, request);
	}

	public void handleResponse(JSONObject body, ApiRequest request) {
		final ToastNotice message = ResponseParser.parseResultStatus(body);
		if (message != null && message.showResult(fragment.context, body)
				&& message.getMode() == 0) {
			final ArrayList list = ResponseParser.parseDocumentList(body);
			// Results are appended, not replaced, and a null parse adds nothing; e.g. 10 existing
			// entries plus 5 parsed gives 15.
			if (list != null)
				fragment.services.addAll(list);
			// The selected id is applied on both paths, so an updated utid takes effect after
			// every response.
			if (fragment.adapter == null) {
				fragment.adapter = new LawyerLetterAdapter2(fragment.services,
						fragment.context);
				fragment.adapter.setSelectedId(fragment.utid);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.setSelectedId(fragment.utid);
				fragment.adapter.notifyDataSetChanged();
			}
		}
		fragment.listView.completeRefresh();
	}

}
