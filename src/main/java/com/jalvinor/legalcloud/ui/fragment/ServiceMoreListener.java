/*
 * On load-more, re-sends the service request without clearing services, so the response appends
 * its results.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnConfirmListener;

class ServiceMoreListener implements OnConfirmListener {
	final ServiceListFragment fragment;

	ServiceMoreListener(ServiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.requestServices();
	}

}
