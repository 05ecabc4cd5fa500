/*
 * Pull-to-refresh discards the old list, restarts at page 1 and drops the adapter, so the next
 * response builds a fresh one.
 */
package com.jalvinor.legalcloud.ui.fragment;

import java.util.ArrayList;

import com.jalvinor.legalcloud.views.OnRetryListener;

class BillRefreshListener implements OnRetryListener {

    final BillFragment host;

    BillRefreshListener(BillFragment host) {
        this.host = host;
    }

    @Override
    public void onRetry() {
        host.bills = new ArrayList();
        host.page = 1;
        host.adapter = null;
        host.loadPage();
    }
}
