/*
 * Applies a package list response to PackageListFragment, then always ends its refresh.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.adapter.CouponPackageAdapter;
import com.jalvinor.legalcloud.database.LocalStore;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class PackageResponseListener implements ResponseCallback {

	final PackageListFragment fragment;

	PackageResponseListener(PackageListFragment fragment) {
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
			// The whole list is replaced, so a load-more response does not add to earlier
			// packages.
			fragment.packages = ResponseParser.parsePackList(body);
			// A null adapter after a refresh means a new adapter is attached; otherwise the
			// existing one is notified.
			if (fragment.adapter == null) {
				fragment.adapter = new CouponPackageAdapter(fragment.packages,
						fragment.context);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.notifyDataSetChanged();
			}
			// The raw body is cached after every accepted status, with no filter check.
			LocalStore.savePackage(body.toString(), 0);
		}
		fragment.listView.completeRefresh();
	}

}
