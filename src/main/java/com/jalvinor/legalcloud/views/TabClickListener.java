/*
 * Click handler bound to one tab that sets the strip's pager to that tab's fixed index.
 */
package com.jalvinor.legalcloud.views;

import android.view.View;

/**
 * @类名: TabClickListener
 * @功能描述: 作为Tab的Click监听。<br/>
 */
class TabClickListener implements View.OnClickListener {
	private final int tabIndex;

	TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int tabIndex) {
		this.strip = pagerSlidingTabStrip;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		strip.pager.setCurrentItem(tabIndex);
	}
	
	final PagerSlidingTabStrip strip;
}
