/*
 * When a scroll of the date dialog's month wheel ends, stores the 1-based month as text in
 * selectedMonth, so item 0 gives "1". Scroll starts do nothing.
 */
package com.jalvinor.legalcloud.views;

import com.jalvinor.legalcloud.views.wheel.OnWheelScrollListener;
import com.jalvinor.legalcloud.views.wheel.WheelView;

class MonthScrollListener
	implements OnWheelScrollListener
{
	final DatePickerDialog owner;

	MonthScrollListener(DatePickerDialog dialog)
	{
		owner = dialog;
	}

	public void onScrollStart(WheelView wv)
	{
	}

	public void onScrollEnd(WheelView wv)
	{
		owner.selectedMonth = String.valueOf(owner.monthWheel.getCurrentItem() + 1);
	}
}
