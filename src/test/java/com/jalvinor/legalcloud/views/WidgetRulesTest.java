/*
 * Robolectric tests of the rules the app's shared widgets keep, run with native graphics so
 * drawing fills real pixels. They cover the wheel adapters' ranges, the date picker's day clamping
 * as month and year change, MyGallery's wrap-around paging and its auto-scroll timer,
 * BounceScrollView's handling of a new drag, PagerSlidingTabStrip following its ViewPager, and
 * ProcessView's drawn steps. Being in the views package, the tests read package-private fields
 * such as the dialog's wheels, the gallery's timer, handler and pages, and the strip's selection
 * state. Each test builds on a plain Activity that serves as context and window.
 */
package com.jalvinor.legalcloud.views;

import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.SansSerifWheelAdapter;
import com.jalvinor.legalcloud.adapter.WheelTextAdapter;
import com.jalvinor.legalcloud.model.NoticeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The rules the shared widgets hold that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetRulesTest {
	/**
	 * A fresh plain Activity per test, set up in setUp, so no widget state carries over between
	 * tests.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Throws ClassCastException when the view is not a TextView, which fails the test at the
	 * offending view.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void wheelAdaptersShowTheirRangeOrListAndNothingBeyond() {
		// Both ends of the range count: 2020 to 2040 gives 21 items, index 0 is 2020 and index 20
		// is 2040; index 21 and index -1 fall outside and give null.
		SansSerifWheelAdapter years = new SansSerifWheelAdapter(activity, 2020, 2040, "%d年");
		assertEquals(21, years.getItemsCount());
		assertEquals("2020年", years.getItemText(0).toString());
		assertEquals("2040年", text(years.getItemView(20, null, null)));
		assertNull(years.getItemView(21, null, null));
		assertNull(years.getItemText(-1));

		WheelTextAdapter months = new WheelTextAdapter(activity, Arrays.asList("1月", "2月", "3月"), 0);
		assertEquals(3, months.getItemsCount());
		// Handing item 0's view back as the reused view must still yield the text of item 2, so a
		// reused view gets its text set again.
		TextView reused = (TextView) months.getItemView(0, null, null);
		assertEquals("3月", text(months.getItemView(2, reused, null)));
		assertNull(months.getItemView(3, null, null));
		// A null list counts as no items rather than throwing.
		assertEquals(0, new WheelTextAdapter(activity, null, 0).getItemsCount());
	}

	@Test
	public void datePickerFitsTheDayWheelToTheMonthAndYear() {
		DatePickerDialog dialog = new DatePickerDialog(activity, 0);
		List<String> picked = new ArrayList<>();
		// Records each result as code:date; as the expected list shows, confirm gives code 1 with
		// the date as year-month-day without leading zeros, and cancel gives 0 with a null date.
		dialog.setListener((v, code, date) -> picked.add(code + ":" + date));
		dialog.show();
		idle();
		// leap counts years from the dialog's first year to the next leap year, and common is 1
		// only when that first year is itself a leap year, so year + common is never a leap year;
		// for a first year of 2025, leap is 3 (2028) and common is 0, and for 2024 leap is 0 and
		// common is 1 (2025).
		int year = dialog.currentYear;
		GregorianCalendar calendar = new GregorianCalendar();
		int leap = 0;
		while (!calendar.isLeapYear(year + leap))
			leap++;
		int common = calendar.isLeapYear(year) ? 1 : 0;

		// Day index 30 is the 31st, picked in January and then carried into February of a leap
		// year, so the day must clamp to 29.
		dialog.yearWheel.setCurrentItem(leap);
		dialog.monthWheel.setCurrentItem(0);
		dialog.dayWheel.setCurrentItem(30); // 31 January
		dialog.monthWheel.setCurrentItem(1);
		dialog.findViewById(R.id.bt_sure).performClick();
		// Reopening the dialog keeps the wheels where they were, so this step changes only the
		// year: 29 February moved into a common year must clamp to 28.
		dialog.show();
		dialog.yearWheel.setCurrentItem(common);
		dialog.findViewById(R.id.bt_sure).performClick();
		dialog.show();
		// 31 March moved to April must clamp to 30.
		dialog.monthWheel.setCurrentItem(2);
		dialog.dayWheel.setCurrentItem(30); // 31 March
		dialog.monthWheel.setCurrentItem(3);
		dialog.findViewById(R.id.bt_sure).performClick();
		dialog.show();
		// Index 14 is the 15th, which fits in May, so switching to May keeps it, and cancelling
		// reports no date.
		dialog.dayWheel.setCurrentItem(14);
		dialog.monthWheel.setCurrentItem(4);
		dialog.findViewById(R.id.bt_cancel).performClick();

		assertEquals(Arrays.asList("1:" + (year + leap) + "-2-29", "1:" + (year + common) + "-2-28",
				"1:" + (year + common) + "-4-30", "0:null"), picked);
		assertEquals(14, dialog.dayWheel.getCurrentItem());
		// Both confirm and cancel close the dialog, which is why every step above calls show
		// again.
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void galleryWrapsAroundItsItemsBothWays() {
		MyGallery gallery = new MyGallery(activity, null);
		// The gallery starts its own auto-scroll timer; cancelling it leaves the three messages
		// below as the only things that turn the pages.
		gallery.timer.cancel();
		List<Integer> changed = new ArrayList<>();
		gallery.setOnItemChanged(changed::add);
		gallery.setOnItemClick(p -> changed.add(-1));
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 3;
			}

			public Object getItem(int p) {
				return p;
			}

			public long getItemId(int p) {
				return p;
			}

			public View getView(int p, View reuse, ViewGroup parent) {
				TextView t = reuse != null ? (TextView) reuse : new TextView(activity);
				t.setText("item" + p);
				return t;
			}
		});
		// Without a measured size of 720 by 400 the pages would have no width to scroll across.
		gallery.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		gallery.layout(0, 0, 720, 400);
		// Each auto-scroll message moves one item forward, so three of them go 0 to 1, to 2 and
		// back to 0, and the item-changed listener sees 1, 2, 0.
		for (int i = 0; i < 3; i++)
			gallery.handler.sendEmptyMessage(PageHandler.MSG_AUTO_SCROLL);
		idle();
		assertEquals(Arrays.asList(1, 2, 0), changed);
		// Back on item 0: the page on screen shows it, its neighbours the items on either side.
		assertEquals("item0", shown(gallery, gallery.current));
		assertEquals("item2", shown(gallery, gallery.previousPageIndex(gallery.current)));
		assertEquals("item1", shown(gallery, gallery.previousPageIndex(gallery.previousPageIndex(gallery.current))));
		// The page on screen is not scrolled, while the page before it keeps a scroll offset of
		// 725.
		assertEquals(0, gallery.pages[gallery.current].currentScrollX());
		assertEquals(725, gallery.pages[gallery.previousPageIndex(gallery.current)].currentScrollX());

		// A slow drag to the right past half the width goes back, from item 0 to the last item.
		long t = SystemClock.uptimeMillis();
		// The finger moves 50 px every 50 ms for eight moves, from x 100 to 500, and lifts a
		// second after touching down; that is 400 px, past half of the 720 width, and slow enough
		// to count as a drag, so the gallery steps back one item, from 0 to 2.
		gallery.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 8; i++)
			gallery.onTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100 + i * 50, 100, 0));
		gallery.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 100, 0));
		// The touch scheduled the auto-scroll timer again, so it is cancelled before the test
		// ends.
		gallery.timer.cancel();
		assertEquals(Arrays.asList(1, 2, 0, 2), changed);
		assertEquals("item2", shown(gallery, gallery.current));
	}

	@Test
	public void galleryKeepsOneAutoScrollTimerAndStopsItWhileOffScreen() {
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		MyGallery gallery = new MyGallery(activity, null);
		gallery.setOnItemClick(p -> { });
		root.addView(gallery);
		Timer first = gallery.timer;
		long t = SystemClock.uptimeMillis();
		// A tap with no movement is enough to reschedule the timer, which must cancel the one made
		// by the constructor.
		gallery.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		gallery.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(cancelled(first)); // the touch's new schedule replaces the old one
		Timer second = gallery.timer;
		// Taking the gallery off the window must cancel its timer, and putting it back must start
		// a live one.
		root.removeView(gallery);
		assertTrue(cancelled(second));
		root.addView(gallery);
		assertFalse(cancelled(gallery.timer));
		// Removing the gallery again leaves its timer cancelled after the test.
		root.removeView(gallery);
	}

	/**
	 * java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled; on
	 * a live timer the probe succeeds and leaves an empty task queued a minute ahead.
	 */
	private static boolean cancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	@Test
	public void bounceViewTakesEachDragFromWhereItStarts() {
		BounceScrollView scroll = new BounceScrollView(activity, null);
		View content = new View(activity);
		// Content of 2000 px in an 800 px view leaves room to scroll both ways.
		content.setMinimumHeight(2000);
		scroll.addView(content);
		// Called by hand because the view was not inflated from a layout.
		scroll.onFinishInflate();
		scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 480, 800);
		scroll.scrollTo(0, 500); // a drag in the middle reaches no edge
		long t = SystemClock.uptimeMillis();
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		// The second drag starts at the top edge and pulls 600 px down; if the view kept the first
		// drag's start point it would move the content, but the content must stay at 0.
		scroll.scrollTo(0, 0);
		scroll.onTouchEvent(MotionEvent.obtain(t + 1000, t + 1000, MotionEvent.ACTION_DOWN, 100, 100, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t + 1000, t + 1050, MotionEvent.ACTION_MOVE, 100, 700, 0));
		assertEquals(0, content.getTop()); // the first move of a drag only marks where it starts
	}

	/**
	 * Gallery pages are its children; the first child of each page is the item view the adapter
	 * gave, here a TextView.
	 */
	private static String shown(MyGallery gallery, int page) {
		return text(((ViewGroup) gallery.getChildAt(page)).getChildAt(0));
	}

	@Test
	public void tabStripFollowsThePagerAndPassesItsCallbacksOn() {
		FrameLayout root = new FrameLayout(activity);
		ViewPager pager = new ViewPager(activity);
		pager.setId(View.generateViewId());
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 3;
			}

			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			public Object instantiateItem(ViewGroup c, int p) {
				TextView t = new TextView(activity);
				c.addView(t);
				return t;
			}

			public void destroyItem(ViewGroup c, int p, Object o) {
				c.removeView((View) o);
			}

			public CharSequence getPageTitle(int p) {
				return "页" + p;
			}
		});
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
		// -1 is MATCH_PARENT: the strip spans the width at 100 px high, the pager fills the rest.
		root.addView(strip, new FrameLayout.LayoutParams(-1, 100));
		root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
		activity.setContentView(root);
		// Tabs are built from the adapter's page titles, so the adapter must be set before the
		// pager is handed to the strip.
		strip.setViewPager(pager);
		List<Integer> selected = new ArrayList<>();
		// This listener goes to the strip, which must pass the pager's page callbacks on to it.
		strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int p) {
				selected.add(p);
			}
		});
		idle();
		assertEquals(3, strip.tabsContainer.getChildCount());
		assertEquals("页1", text(strip.tabsContainer.getChildAt(1)));

		strip.tabsContainer.getChildAt(2).performClick();
		// Sixty frames of 16 ms move the clock close to a second, and computeScroll after each
		// frame advances the pager's scroller until it settles on page 2.
		for (int frame = 0; frame < 60; frame++) { // the pager's smooth scroll, frame by frame
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Arrays.asList(2), selected);
		// The strip's own state must end on tab 2 with no offset left from the scroll, so its
		// indicator rests fully under that tab.
		assertEquals(2, strip.selectedPosition);
		assertEquals(0f, strip.selectionOffset, 0.001f);
	}

	@Test
	public void processViewDrawsEachStepInItsState() {
		// Types 1, 1, 0 draw two blue dots joined by an active line, then an inactive line to a
		// gray dot; with only type 1 steps the last dot takes the done colour, and type 0 steps
		// give gray dots and an inactive line.
		assertEquals(Arrays.asList("blue", "active", "blue", "inactive", "gray"), steps(1, 1, 0));
		assertEquals(Arrays.asList("blue", "active", "done"), steps(1, 1));
		assertEquals(Arrays.asList("gray", "inactive", "gray"), steps(0, 0));
	}

	/** What the line through the step dots shows, left to right: dots by colour, the lines between them as active or not. */
	private List<String> steps(int... types) {
		List<NoticeInfo> steps = new ArrayList<>();
		for (int type : types) {
			NoticeInfo step = new NoticeInfo();
			step.setText("步骤");
			step.setType(type);
			steps.add(step);
		}
		// The view is drawn as a child of a white parent, so every pixel it does not cover reads
		// as white and splits the runs.
		FrameLayout parent = new FrameLayout(activity); // drawn as a child, with no background of its own
		parent.setBackgroundColor(Color.WHITE);
		ProcessView view = new ProcessView(activity);
		parent.addView(view);
		view.setProcesses(steps);
		parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 480, 120);
		Bitmap bitmap = Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888);
		parent.draw(new Canvas(bitmap));
		// Scans the row at half the height of the blue step icon, which the assertions expect to
		// pass through the dots and the lines between them.
		int y = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ic_process_blue)).getBitmap()
				.getHeight() / 2;
		List<String> seen = new ArrayList<>();
		int run = 0, last = Color.WHITE;
		for (int x = 0; x <= 480; x++) {
			// A white pixel past the right edge ends the last run so it is counted like the
			// others.
			int c = x < 480 ? bitmap.getPixel(x, y) : Color.WHITE;
			if (c == last) {
				run++;
				continue;
			}
			// Runs shorter than 3 px and white runs are skipped, so single pixels at the edges of
			// shapes are not read as steps.
			if (run >= 3 && last != Color.WHITE) {
				// Dots are matched by exact colour; any other colour is a line, active when its
				// blue exceeds its red by more than 60.
				String name = last == 0xFF1E88E5 ? "blue" : last == 0xFF0D47A1 ? "done" : last == 0xFFCCCCCC ? "gray"
						: Color.blue(last) - Color.red(last) > 60 ? "active" : "inactive";
				// Equal neighbours are merged, so a shape cut by a short run of other pixels is
				// still reported once.
				if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(name))
					seen.add(name);
			}
			last = c;
			run = 1;
		}
		return seen;
	}
}
