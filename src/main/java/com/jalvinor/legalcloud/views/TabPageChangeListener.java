/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager: it records the scroll position for
 * drawing, scrolls the tab row to follow, and then forwards each callback to the strip's own
 * pageChangeListener when one is set.
 */
package com.jalvinor.legalcloud.views;

import android.support.v4.view.ViewPager;

/**
 * @类名: TabPageChangeListener
 * @功能描述: 作为PageView的改变监听<br/>
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrollStateChanged(int state) {
		// 状态0为滑动静止
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// When idle the strip scrolls to the pager's current item with no extra offset.
			strip.scrollToChild(strip.pager.getCurrentItem(), 0);
		}

		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		strip.selectedPosition = position;
		strip.selectionOffset = positionOffset;
		// The pixel offset is the scrolled fraction of the current tab's width: halfway across a
		// 200 px tab gives 100.
		strip.scrollToChild(position, (int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth()));
		strip.invalidate();

		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageSelected(position);
		}
	}
	
	final PagerSlidingTabStrip strip;

	TabPageChangeListener(PagerSlidingTabStrip strip)
	{
		this.strip = strip;
	}
	
}
