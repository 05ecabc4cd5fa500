/*
 * Receives TimeSelectDialog picks: the clicked button, its tag 1 to 3, and its text.
 */
package com.jalvinor.legalcloud.views;

import android.view.View;

public interface OnTimeSelectedListener
{
	public abstract void onTimeSelected(View view, int option, String label);
}
