/*
 * On pull-to-refresh, drops the adapter and the goods list so the next response attaches a fresh
 * adapter, then sends the goods request.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnRetryListener;

import java.util.ArrayList;

class GoodsRefreshListener implements OnRetryListener {

	final GoodsListFragment fragment;

	GoodsRefreshListener(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.adapter = null;
		fragment.goods = new ArrayList();
		fragment.requestGoods();
	}

}
