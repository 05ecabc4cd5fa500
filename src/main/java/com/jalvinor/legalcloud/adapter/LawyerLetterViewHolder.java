/*
 * Holds the five text views of one lawyer-letter row, kept as the row's tag so LawyerLetterAdapter
 * can rebind the row without lookups.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.TextView;

public class LawyerLetterViewHolder {
	final LawyerLetterAdapter adapter;
	public LawyerLetterViewHolder(LawyerLetterAdapter adapter) {

		this.adapter = adapter;
	}
	public TextView title;
	public TextView newHint;
	public TextView letterId;
	public TextView time;
	public TextView status;
}
