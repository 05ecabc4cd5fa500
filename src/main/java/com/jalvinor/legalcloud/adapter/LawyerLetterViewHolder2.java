/*
 * Caches the five text views of a letter row for LawyerLetterAdapter2.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.TextView;

public class LawyerLetterViewHolder2 {
	final LawyerLetterAdapter2 adapter;
	public TextView titleView, hintView, idView, timeView, statusView;
	
	public LawyerLetterViewHolder2(LawyerLetterAdapter2 adapter) {
		this.adapter = adapter;
	}
}
