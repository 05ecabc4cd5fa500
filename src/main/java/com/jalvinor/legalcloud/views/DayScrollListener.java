/*
 * When a scroll of the date dialog's day wheel ends, stores the 1-based day as text in
 * selectedDay, so item 4 gives "5". Scroll starts do nothing.
 */
package com.jalvinor.legalcloud.views;

import com.jalvinor.legalcloud.views.wheel.OnWheelScrollListener;
import com.jalvinor.legalcloud.views.wheel.WheelView;

class DayScrollListener
	implements OnWheelScrollListener
{
	final DatePickerDialog owner;

	DayScrollListener(DatePickerDialog dialog)
	{
		owner = dialog;
	}

	public void onScrollStart(WheelView wv)
	{
	}

	public void onScrollEnd(WheelView wv)
	{
		owner.selectedDay = String.valueOf(owner.dayWheel.getCurrentItem() + 1);
	}
}
