/*
 * Receives DatePickerDialog's outcome: the clicked button, 0 for cancel or 1 for confirm, and the
 * date or null.
 */
package com.jalvinor.legalcloud.views;

import android.view.View;

public interface OnDateSelectedListener
{
	public abstract void onDateSelected(View view, int code, String date);
}
