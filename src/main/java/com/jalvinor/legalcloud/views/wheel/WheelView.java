/*
 * Draws the adapter's items as a vertical column with the current item in a middle band between
 * two lines, shaded above and below, and turns that column by touch. Drags go through
 * GestureDetector to scrollBy, which turns pixel movement into a change of currentItem plus a
 * leftover scrollingOffset. A fling feeds Scroller steps into scrollBy from computeScroll, and
 * justify then animates the leftover offset to zero. The flags flinging, justifying and
 * scrollingPerformed tell computeScroll and onTouchEvent which phase is running. onScrollEnd fires
 * only after a drag or fling has sent onScrollStart.
 */
package com.jalvinor.legalcloud.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.jalvinor.legalcloud.views.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the adapter's items in a column with the current one in the middle band.
 * Dragging turns it item by item (each step reported to the changing listeners), a fling keeps it
 * turning, and it always comes to rest on a whole item before the scrolling listeners hear
 * onScrollEnd.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int ITEM_HEIGHT_DP = 40;
	private static final int JUSTIFY_DURATION = 300;
	private static final int LINE_COLOR = 0xFFB0B0B0;

	private AbstractWheelTextAdapter adapter;
	private int currentItem = 0;
	/** Pixels the column is moved down from rest; positive shows earlier items. */
	private int scrollingOffset = 0;
	/**
	 * Pixel height of one row, fixed at construction from ITEM_HEIGHT_DP and the display density:
	 * 40dp at density 3 is 120px. Every offset and position is measured in it.
	 */
	private final int itemHeight;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Last Scroller y already applied. computeScroll passes on only the difference, so every
	 * Scroller run must start with this reset to 0.
	 */
	private int lastScrollY;
	private boolean flinging;
	private boolean justifying;
	/**
	 * True between onScrollStart and onScrollEnd, so each is sent once per gesture however many
	 * onScroll calls arrive.
	 */
	private boolean scrollingPerformed;

	/**
	 * Item views reused by draw slot: the view drawn in slot k in one frame is handed back as the
	 * cached view for slot k in the next.
	 */
	private final List<View> itemViews = new ArrayList<View>();
	private final Paint linePaint = new Paint();
	private final GradientDrawable topShadow = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xEEFFFFFF, 0x00FFFFFF });
	private final GradientDrawable bottomShadow = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xEEFFFFFF, 0x00FFFFFF });

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
				getResources().getDisplayMetrics());
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener());
		gestureDetector.setIsLongpressEnabled(false);
		linePaint.setColor(LINE_COLOR);
		// Band lines grow with row height and are at least 1px; 80px rows give 2px.
		linePaint.setStrokeWidth(Math.max(1, itemHeight / 40));
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		// Views from the old adapter are dropped so they are never passed to the new one as cached
		// views; currentItem and scrollingOffset are kept as they are.
		itemViews.clear();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the adapter's items is ignored. The new item is current at once; animated
	 * only lets the column slide there instead of jumping.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		int old = currentItem;
		// Same item and already at rest: nothing to do, and no listener is told.
		if (index == old && scrollingOffset == 0) {
			return;
		}
		// Stops any fling or slide first, so computeScroll does not keep moving the column from
		// the old state.
		scroller.forceFinished(true);
		flinging = false;
		changeItem(index);
		if (animated) {
			// Start from where the old item stood and let justify slide the column to rest.
			scrollingOffset = (index - old) * itemHeight + scrollingOffset;
			// Example: old 2, index 5, 100px rows, offset 0 gives offset 300, which keeps item 2
			// drawn in the band; justify then scrolls the 300px away. No scroll listener hears of
			// this, since only a drag or fling sets scrollingPerformed.
			justify();
		} else {
			scrollingOffset = 0;
			justifying = false;
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeItem(int index) {
		int old = currentItem;
		currentItem = index;
		if (old != index) {
			// Iterates over a copy, so a listener may add listeners while it is being called
			// without a ConcurrentModificationException.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollStart(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollEnd(this);
			}
		}
	}

	/**
	 * Moves the column by delta px (down is positive) and makes the item nearest the middle the
	 * current one. At either end the column stops on the first or last item.
	 */
	private void scrollBy(int delta) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no items there is nothing to move to, so the offset is cleared and no listener is
		// called.
		if (count == 0) {
			scrollingOffset = 0;
			return;
		}
		scrollingOffset += delta;
		// Worked example, 100px rows, current 5, offset 0, delta +130: offset 130, shift
		// round(1.3)=1, position 4, rest 30. Item 4 becomes current and is drawn 30px below the
		// band.
		int shift = Math.round((float) scrollingOffset / itemHeight);
		int position = currentItem - shift;
		int rest = scrollingOffset - shift * itemHeight;
		// Past either end the item is pinned and the leftover is dropped, so the column never
		// shows space beyond the first or last item.
		if (position < 0) {
			position = 0;
			rest = 0;
		} else if (position > count - 1) {
			position = count - 1;
			rest = 0;
		}
		scrollingOffset = rest;
		changeItem(position);
		invalidate();
	}

	/** Slides the column back to rest on the current item. */
	private void justify() {
		// Nothing left to slide means the gesture is over, so scroll listeners get onScrollEnd
		// here.
		if (scrollingOffset == 0) {
			justifying = false;
			invalidate();
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		// Scroller y runs from 0 to -offset. computeScroll adds each step to scrollingOffset,
		// which brings it to 0.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// False when no Scroller run is active, so frames without a running Scroller do nothing
		// here.
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		int delta = y - lastScrollY;
		lastScrollY = y;
		if (justifying) {
			// Only the offset moves: the current item is already the one to rest on.
			scrollingOffset += delta;
			invalidate();
		} else if (delta != 0) {
			// Fling steps go through scrollBy, which changes the item each time a row is crossed
			// and clamps at the ends.
			scrollBy(delta);
		}
		if (scroller.isFinished()) {
			// A fling that stops between rows is followed by a justify onto the nearest item.
			if (flinging) {
				flinging = false;
				justify();
			} else if (justifying) {
				// Forces the exact rest position, so justify takes its offset-is-zero branch,
				// which clears justifying and sends onScrollEnd.
				scrollingOffset = 0;
				justify();
			}
		} else {
			// Keeps frames coming while Scroller runs; each redraw calls computeScroll again.
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed but ignored while the view is disabled or has no adapter.
		if (!isEnabled() || adapter == null) {
			return true;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// gestureDetector sees ACTION_UP first, so a fling it detects has already set flinging and
		// is left to run. Otherwise the release justifies onto the nearest item.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for two rows wide and VISIBLE_ITEMS rows high, plus padding; resolveSize lets the
		// parent's spec limit or replace these sizes.
		int width = resolveSize(itemHeight * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Top of the middle band: with a height of 500px and 100px rows it is 200.
		int centerTop = (height - itemHeight) / 2;
		int count = adapter == null ? 0 : adapter.getItemsCount();

		int shift = scrollingOffset / itemHeight;
		// Rows visible on each side of the band, plus one. For example, 500px over 100px rows
		// gives half 3, and current 10 at rest draws items 6 to 14.
		int half = height / itemHeight / 2 + 1;
		int first = Math.max(0, currentItem - shift - half - 1);
		// With no adapter the count is 0 and last is -1, so the loop never runs and adapter is
		// never dereferenced.
		int last = Math.min(count - 1, currentItem - shift + half + 1);
		int slot = 0;
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
		for (int i = first; i <= last; i++, slot++) {
			View cached = slot < itemViews.size() ? itemViews.get(slot) : null;
			View item = adapter.getItemView(i, cached, null);
			// An index the adapter rejects gets no view, but its slot is still used up, so later
			// slots keep their pairing with cached views.
			if (item == null) {
				continue;
			}
			if (slot < itemViews.size()) {
				itemViews.set(slot, item);
			} else {
				itemViews.add(item);
			}
			// Item views are not children of this view, so each is measured and laid out by hand
			// to one row before it is drawn.
			item.measure(widthSpec, heightSpec);
			item.layout(0, 0, width, itemHeight);
			// Row i sits (i - currentItem) rows from the band, moved by the current offset.
			int top = centerTop + (i - currentItem) * itemHeight + scrollingOffset;
			canvas.save();
			canvas.translate(0, top);
			item.draw(canvas);
			canvas.restore();
		}

		// The shades cover everything above and below the band.
		int shadowHeight = centerTop;
		topShadow.setBounds(0, 0, width, shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, height - shadowHeight, width, height);
		bottomShadow.draw(canvas);
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
	}

	private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			flinging = false;
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			scrollBy((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			int max = itemHeight * (adapter == null ? 0 : adapter.getItemsCount());
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
			flinging = true;
			invalidate();
			return true;
		}
	}
}
