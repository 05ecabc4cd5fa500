/*
 * Load-more fetches the page number left by the last accepted response and appends to the existing
 * list.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnConfirmListener;

class NewsLoadMoreListener implements OnConfirmListener {

    final NewsFragment host;

    NewsLoadMoreListener(NewsFragment host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        host.loadPage();
    }
}
