package com.jalvinor.legalcloud.views;

import android.support.v4.view.bm;

/**
 * @类名: TabPageChangeListener
 * @功能描述: 作为PageView的改变监听<br/>
 */
class TabPageChangeListener implements bm {
	@Override
	public void b(int state) {
		// 状态0为滑动静止
		if (state == 0) {
			// At state 0 the strip scrolls to the pager's current item with no extra offset.
			strip.scrollToChild(strip.pager.getCurrentItem(), 0);
		}

		// Each callback is forwarded after the strip updates itself.
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.b(state);
		}
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		strip.selectedPosition = position;
		strip.selectionOffset = positionOffset;
		// Offset is the fraction times the width of the tab at position; 0.5 of a 200 px tab gives
		// 100 px.
		strip.scrollToChild(position, (int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth()));
		strip.invalidate();

		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.a(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void a(int position) {
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.a(position);
		}
	}
	
	final PagerSlidingTabStrip strip;

	TabPageChangeListener(PagerSlidingTabStrip strip)
	{
		this.strip = strip;
	}
	
}
