/*
 * On retry, reloads the region list for whichever step SelectAddress is currently on.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnRetryListener;

class AddressRetryCallback implements OnRetryListener {
    final SelectAddress address;

    AddressRetryCallback(SelectAddress address) {
        this.address = address;
    }

    @Override
    public void onRetry() {
        address.loadRegions(address.level);
    }
}
