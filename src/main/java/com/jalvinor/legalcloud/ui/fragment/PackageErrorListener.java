/*
 * Ends the package list's refresh when its request fails; this override does not use the ApiError.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class PackageErrorListener extends ErrorCallback {

	final PackageListFragment fragment;

	PackageErrorListener(PackageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(ApiError error) {
		fragment.listView.completeRefresh();
	}

}
