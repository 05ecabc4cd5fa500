/*
 * Supplies WheelView with one-line, centred TextViews, each holding the text of an item index. The
 * count and the text come from an inclusive numeric range, and subclasses can replace both.
 */
package com.jalvinor.legalcloud.views.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text items for a WheelView. As constructed here it shows the numbers minValue..maxValue, each
 * written through format (for example "%d年"); WheelAdapterBase shows a list instead.
 */
public abstract class AbstractWheelTextAdapter {
	private static final int TEXT_COLOR = 0xFF333333;

	protected final Context context;
	private final int minValue;
	private final int maxValue;
	private final String format;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		// An empty range, 0 to -1, so the count is 0 until a subclass overrides getItemsCount and
		// getItemText.
		this(context, 0, -1, null);
	}

	public AbstractWheelTextAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		// The range is inclusive, so 2015..2035 gives 21 items; a reversed range gives 0.
		return Math.max(0, maxValue - minValue + 1);
	}

	/**
	 * Item index shows minValue + index, so with 2015..2035 item 0 is "2015年".
	 */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	/** Text size in sp for the items built from now on. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public View getItemView(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// The cached view is reused only if it is a TextView. It is reconfigured in full because
		// the wheel may hand back a view last used for another index.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		configureTextView(view);
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		return view;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
	}
}
