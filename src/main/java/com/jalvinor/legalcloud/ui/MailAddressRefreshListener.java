/*
 * Reloads the mail address list through loadAddressList each time the list view requests a retry.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnRetryListener;

class MailAddressRefreshListener implements OnRetryListener {
	final MailAddress address;

	MailAddressRefreshListener(MailAddress address) {
		this.address = address;
	}

	@Override
	public void onRetry() {
		address.loadAddressList();
	}
}
