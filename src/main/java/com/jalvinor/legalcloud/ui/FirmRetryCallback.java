/*
 * On retry, calls loadFirms again, leaving the current firms and adapter in place until a reply
 * arrives.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnRetryListener;

class FirmRetryCallback implements OnRetryListener {
    final SelectLawyerFirm firm;

    FirmRetryCallback(SelectLawyerFirm firm) {
        this.firm = firm;
    }

    @Override
    public void onRetry() {
        firm.loadFirms();
    }
}
