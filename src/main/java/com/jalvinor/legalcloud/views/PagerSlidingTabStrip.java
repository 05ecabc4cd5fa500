/*
 * Fills a horizontal LinearLayout inside this scroll view with one TextView tab per adapter page,
 * each with weight 1. setViewPager takes the pager's page-change listener for
 * TabPageChangeListener. The package-visible fields hold the pager, the forwarded listener, the
 * tabs and the selection state, so the tab listeners can reach them. onDraw paints a divider and
 * an underline from selectedPosition and selectionOffset.
 */
package com.jalvinor.legalcloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page title. A tap selects the page (TabClickListener);
 * the pager's scrolling moves an underline and keeps the current tab in view
 * (TabPageChangeListener), which also hands every callback on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int INDICATOR_COLOR = 0xFF1E88E5;
	private static final int DIVIDER_COLOR = 0xFFDDDDDD;
	private static final int TEXT_COLOR = 0xFF333333;

	ViewPager pager;
	ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Index of the tab the underline starts from; onDraw clamps it to the range of existing tabs.
	 */
	int selectedPosition = 0;
	/**
	 * Fraction of the way towards the next tab; onDraw ignores values of 0 or less.
	 */
	float selectionOffset = 0f;
	LinearLayout tabsContainer;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private final int dividerHeight;
	private final int tabPadding;
	/** Distance kept between the selected tab and the left edge when scrolling to it. */
	private final int scrollOffset;
	/**
	 * Last value passed to scrollTo, so repeated calls with the same target do nothing.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the weighted tabs stretch across the full width when together they
		// are narrower than the strip.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Needed because a ViewGroup skips onDraw by default, and the divider and underline are
		// drawn there.
		setWillNotDraw(false);
		indicatorHeight = dp(3);
		dividerHeight = dp(1);
		tabPadding = dp(16);
		scrollOffset = dp(52);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	/**
	 * Truncates to whole pixels: at density 1.5, dp(3) gives 4 and dp(52) gives 78.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Builds one tab per page of the pager's adapter, which must be set first.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any listener already on the pager; other code should register through
		// setOnPageChangeListener instead.
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		// Old tabs are removed first, so calling this again rebuilds the row.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextColor(TEXT_COLOR);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		selectedPosition = pager.getCurrentItem();
		selectionOffset = 0f;
		invalidate();
	}

	/**
	 * Receives the pager's callbacks after the strip has followed them.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Scrolls so that tab position, moved on by offset px, sits scrollOffset from the left edge.
	 */
	void scrollToChild(int position, int offset) {
		if (position < 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Only the first tab at offset 0 scrolls to 0; every other target is pulled back by
		// scrollOffset. Example: a tab whose left edge is at 400 px, with offset 0 and
		// scrollOffset 78, scrolls to 322.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (isInEditMode() || count == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(DIVIDER_COLOR);
		// The divider spans the whole tab row, which can be wider than the visible strip.
		canvas.drawRect(0, height - dividerHeight, tabsContainer.getWidth(), height, paint);

		// Clamped so that a selectedPosition left over from before a rebuild still names a tab.
		int position = Math.min(Math.max(selectedPosition, 0), count - 1);
		View tab = tabsContainer.getChildAt(position);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Between two pages the underline slides towards the next tab by the pager's fraction.
		if (selectionOffset > 0f && position < count - 1) {
			View next = tabsContainer.getChildAt(position + 1);
			// Example: a tab at 0–100 with the next at 100–250 and an offset of 0.4 puts the
			// underline from 40 to 160.
			left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
			right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
		}
		paint.setColor(INDICATOR_COLOR);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}
}
