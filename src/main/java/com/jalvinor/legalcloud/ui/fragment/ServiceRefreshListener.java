/*
 * On refresh, empties services and drops the adapter before requesting, so appended results start
 * from an empty list.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnRetryListener;

import java.util.ArrayList;

class ServiceRefreshListener implements OnRetryListener {
	final ServiceListFragment fragment;

	ServiceRefreshListener(ServiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.adapter = null;
		fragment.services = new ArrayList();
		fragment.requestServices();
	}
}
