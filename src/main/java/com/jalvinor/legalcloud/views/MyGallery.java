/*
 * Horizontal carousel that shows adapter items through three recycled GalleryPage slots kept as a
 * ring: pages[current] shows position, the slot before it shows the previous item and the slot
 * after it the next, with item indexes wrapping at both ends. Touches go first to a
 * GestureDetector; on release, updateDirection reads the drag and settle rotates the ring one
 * slot, reloads only the freed slot, notifies the item listener and starts SlideAnimation. A Timer
 * runs AutoScrollTask periodically and is restarted after each touch.
 */
package com.jalvinor.legalcloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.Timer;

public class MyGallery extends FrameLayout {
	static Context context;
	Adapter adapter;
	OnItemChangedListener itemChangedListener;
	ItemClickListener itemClickListener;
	/**
	 * Pixels of horizontal travel: a release within this distance counts as a click.
	 */
	private final int threshold = 30;
	int width = 0;
	int maxIndex = 0;
	/**
	 * 1 steps position back one item, -1 steps it forward, and 0 only slides back to the current
	 * slot; settle resets it to 0.
	 */
	int direction = 0;
	public int step = 1;
	public boolean pending = false;
	boolean dirty = false;
	/**
	 * With 0.5, a drag must reach half the width before updateDirection picks a page.
	 */
	private float ratio = 0.5f;
	private int offset = 5;
	long lastTime = 0;
	float velocity = 0;
	int duration = 250;
	private int position = 0;
	int current = 0;
	GalleryPage[] pages;
	private float downX = 0;
	private float downY = 0;
	private boolean initialized = false;
	private GestureDetector gestureDetector;
	private SlideAnimation slideAnimation;
	private ExpandListView expandListView;
	private ListView listView;
	Handler handler = new PageHandler(this);
	Interpolator interpolator;
	Timer timer;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Static, so it holds the context of the most recently built gallery; it must be set
		// before the pages are made, because GalleryPage builds its container from it.
		this.context = context;
		pages = new GalleryPage[3];
		pages[0] = new GalleryPage(this, 0, this);
		pages[1] = new GalleryPage(this, 1, this);
		pages[2] = new GalleryPage(this, 2, this);

		gestureDetector = new GestureDetector(new GestureListener(this));
		slideAnimation = new SlideAnimation(this);
		interpolator = AnimationUtils.loadInterpolator(context,
				android.R.anim.decelerate_interpolator);
		timer = new Timer();
		timer.schedule(new AutoScrollTask(this), 3000, 5000);
	}

	/**
	 * Wraps to maxIndex: with maxIndex 4, prevIndex(0) is 4 and nextIndex(4) is 0.
	 */
	private int prevIndex(int index) {
		if ((index - 1 < 0))
			return maxIndex;
		else
			return (index - 1);
	}

	private int nextIndex(int index) {
		if ((index + 1) > maxIndex) {
			return 0;
		} else
			return index + 1;
	}

	final int previousPageIndex(int index) {
		if (index == 0)
			return 2;
		else
			return index - 1;
	}

	private int nextPageIndex(int index) {
		if (index == 2)
			return 0;
		else
			return index + 1;
	}

	/**
	 * Example with maxIndex 4, current 0, position 0 and direction 1: current becomes 2, position
	 * becomes 4, and slot 1, which held item 1, is reloaded with item 3 as the new previous item.
	 */
	final void settle() {
		int currentBackup = current;
		int newCurrent = currentBackup;
		pending = false;
		dirty = false;

		int pageIndex = 0;
		int itemIndex = 0;
		if (direction > 0) {
			newCurrent = previousPageIndex(current);
			position = prevIndex(position);
			pageIndex = nextPageIndex(current);
			itemIndex = prevIndex(position);
		}
		if (direction < 0) {
			newCurrent = nextPageIndex(current);
			position = nextIndex(position);
			pageIndex = previousPageIndex(current);
			itemIndex = nextIndex(position);
		}
		// Called on every settle without a null check, so the listener must be set first.
		itemChangedListener.onItemChanged(position);
		if (newCurrent != currentBackup) {
			current = newCurrent;
			pages[pageIndex].loadItem(itemIndex);
		}

		pages[current].focusContainer();
		slideAnimation.slideTo(current);
		startAnimation(slideAnimation);
		direction = 0;
	}

	public void showNext() {
		direction = 1;
		settle();
	}

	public void showPrevious() {
		direction = -1;
		settle();
	}

	/**
	 * With width 1000, the previous slot gets +1005, the next slot -1005 and the current slot 0.
	 */
	public int computeOffset(int index, int currentIndex) {
		int offset = 0;
		int w = this.width;
		w = w + this.offset;

		if (index == previousPageIndex(currentIndex))
			offset = 0 + w;
		else if (index == nextPageIndex(currentIndex))
			offset = 0 - w;
		return offset;
	}

	/**
	 * With width 1000 the threshold is 500: a scrollX of -500 or less gives 1, 500 or more gives
	 * -1, and anything in between leaves direction unchanged.
	 */
	void updateDirection() {
		float x = width * ratio;
		int ox = (int) x;
		int threshold = width - ox;
		int scrollX = pages[current].currentScrollX();

		if (scrollX <= threshold * -1)
			direction = 1;

		if (scrollX >= threshold)
			direction = -1;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.width = right - left;
		if (changed) {
			pages[0].scrollToPosition(0, 0, current);
			pages[1].scrollToPosition(0, 0, current);
			pages[2].scrollToPosition(0, 0, current);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = this.gestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			// Judged only by horizontal distance; itemClickListener must be set before the first
			// release.
			if (Math.abs(x - downX) <= threshold) { // 判断是单击事件
				itemClickListener.onItemClick(position);
			}

			if (pending || dirty) {
				updateDirection();
				settle();
			}

			pending = false;
			if (expandListView != null)
				expandListView.requestDisallowInterceptTouchEvent(false);
			if (listView != null)
				listView.requestDisallowInterceptTouchEvent(false);
			// 重新安顿自动滚动任务，先停掉原来的
			if (timer != null)
				timer.cancel();
			// The restarted task first runs after 3000 ms and then every 3000 ms.
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), 3000, 3000);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float x = event.getX();
			float y = event.getY();
			// Only a move within 30 px horizontally and at least 30 px vertically lets the parent
			// lists intercept and scroll.
			if (Math.abs(x - downX) > threshold || Math.abs(downY - y) <threshold) {
				if (expandListView != null)
					expandListView.requestDisallowInterceptTouchEvent(true);
				if (listView != null)
					listView.requestDisallowInterceptTouchEvent(true);
			} else {
				if (expandListView != null)
					expandListView.requestDisallowInterceptTouchEvent(false);
				if (listView != null)
					listView.requestDisallowInterceptTouchEvent(false);
			}
		}
		return handled;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the auto scroll stopped when the view was last detached.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), 3000, 5000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null)
			timer.cancel();
		// Nulling the timer lets onAttachedToWindow start a new one; the first attach starts none,
		// because the constructor already scheduled a timer.
		timer = null;
		super.onDetachedFromWindow();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// A null adapter gives maxIndex 0 and an empty one -1, so no page asks it for an item.
		if (adapter == null)
			maxIndex = 0;
		else
			maxIndex = adapter.getCount() - 1;
		// Resets to item 0 on slot 0, with the next item on slot 1 and the previous item on slot
		// 2; with a single item, all three slots show item 0.
		position = 0;
		current = 0;
		pages[0].loadItem(position);
		pages[1].loadItem(nextIndex(position));
		pages[2].loadItem(prevIndex(position));
		pages[0].scrollToPosition(0, 0, current);
		pages[1].scrollToPosition(0, 0, current);
		pages[2].scrollToPosition(0, 0, current);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setOnItemChanged(OnItemChangedListener itemChangedListener) {
		this.itemChangedListener = itemChangedListener;
	}

	public void setOnItemClick(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Example: total 4, side 20 and current 1 give an 80 by 20 bitmap with cid's image at x 20 and
	 * nid's image at 0, 40 and 60, each drawn at its own size.
	 */
	public static Bitmap createIndicatorBitmap(int total, int current,
			Context context, int nid, int cid, int side) {
		if (context == null)
			return null;
		if (nid == 0 || cid == 0)
			return null;
		Bitmap nBitmap = ((BitmapDrawable) context.getResources().getDrawable(
				nid)).getBitmap();
		Bitmap cBitmap = ((BitmapDrawable) context.getResources().getDrawable(
				cid)).getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(total * side, side,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int left = 0;
		for (int i = 0; i < total; i++) {
			if (i == current)
				canvas.drawBitmap(cBitmap, left, 0, null);
			else
				canvas.drawBitmap(nBitmap, left, 0, null);
			left += side;
		}
		return bitmap;
	}
}
