/*
 * Load-more requests the page number left by the last successful load and keeps the current list
 * and adapter.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnConfirmListener;

class BillLoadMoreListener implements OnConfirmListener {

    final BillFragment host;

    BillLoadMoreListener(BillFragment host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        host.loadPage();
    }
}
