/*
 * Caches the six text views of a commission row for FtfOrCommissionAdapter's recycling.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.TextView;

public class FtfOrCommissionViewHolder {
	final FtfOrCommissionAdapter adapter;
	public TextView caseIdView, firmView, timeView, typeView, statusView, newProcessView;
	public FtfOrCommissionViewHolder(FtfOrCommissionAdapter adapter) {
		this.adapter = adapter;
	}
}
