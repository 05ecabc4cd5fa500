/*
 * Holds the three text views of a brief row so BriefAdapter binds them without repeated lookups.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.TextView;

public class BriefViewHolder {
	final BriefAdapter adapter;
	public TextView contentView, timeView, statusView;
	
	public BriefViewHolder(BriefAdapter adapter) {
		this.adapter = adapter;
	}
}
