/*
 * On load-more, re-sends the same package request; the response then replaces the whole package
 * list.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnConfirmListener;

class PackageMoreListener implements OnConfirmListener {

	final PackageListFragment fragment;

	PackageMoreListener(PackageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.requestPackages();
	}

}
