/*
 * On refresh, drops the adapter and the package list so the response attaches a new adapter, then
 * requests packages again.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnRetryListener;

import java.util.ArrayList;

class PackageRefreshListener implements OnRetryListener {

	final PackageListFragment fragment;

	PackageRefreshListener(PackageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.adapter = null;
		fragment.packages = new ArrayList();
		fragment.requestPackages();
	}

}
