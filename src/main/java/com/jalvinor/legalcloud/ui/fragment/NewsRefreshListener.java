/*
 * Refresh only resets page to 1; appendNews then rebuilds the gallery, the list and the adapter
 * from the response.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnRetryListener;

class NewsRefreshListener implements OnRetryListener {

    final NewsFragment host;

    NewsRefreshListener(NewsFragment host) {
        this.host = host;
    }

    @Override
    public void onRetry() {
        host.page = 1;
        host.loadPage();
    }
}
