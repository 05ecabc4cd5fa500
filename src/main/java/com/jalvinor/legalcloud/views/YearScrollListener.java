/*
 * When the year wheel stops, stores currentYear plus the wheel's item offset as text in
 * selectedYear, so item 3 gives the year three after currentYear.
 */
package com.jalvinor.legalcloud.views;

import com.jalvinor.legalcloud.views.wheel.OnWheelScrollListener;
import com.jalvinor.legalcloud.views.wheel.WheelView;

class YearScrollListener
	implements OnWheelScrollListener
{
	final DatePickerDialog owner;

	YearScrollListener(DatePickerDialog dialog)
	{
		owner = dialog;
	}

	public void onScrollStart(WheelView wv)
	{
	}

	public void onScrollEnd(WheelView wv)
	{
		owner.selectedYear = String.valueOf(owner.currentYear + owner.yearWheel.getCurrentItem());
	}
}
