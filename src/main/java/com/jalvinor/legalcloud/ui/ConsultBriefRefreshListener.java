/*
 * Refresh hook that drops the adapter and swaps consults for an empty list before reloading, so
 * the response handler appends to a fresh list and builds a new adapter.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.views.OnRetryListener;

import java.util.ArrayList;

class ConsultBriefRefreshListener implements OnRetryListener {

	final ConsultBrief owner;

	ConsultBriefRefreshListener(ConsultBrief brief) {
		owner = brief;
	}

	@Override
	public void onRetry() {
		owner.adapter = null;
		owner.consults = new ArrayList<Product>();
		owner.loadConsults();
	}
}
