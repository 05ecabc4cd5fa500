/*
 * Changed listener attached to both the year and month wheels; any change makes the dialog rebuild
 * the day wheel for the new month's length, whatever the old and new values.
 */
package com.jalvinor.legalcloud.views;

import com.jalvinor.legalcloud.views.wheel.OnWheelChangedListener;
import com.jalvinor.legalcloud.views.wheel.WheelView;

class YearWheelChangedListener
	implements OnWheelChangedListener
{
	final DatePickerDialog owner;

	YearWheelChangedListener(DatePickerDialog dialog)
	{
		owner = dialog;
	}

	public void onChanged(WheelView wv, int oldValue, int newValue)
	{
		owner.updateDays(owner.yearWheel, owner.monthWheel, owner.dayWheel);
	}
}
