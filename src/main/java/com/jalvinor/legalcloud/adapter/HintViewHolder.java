/*
 * Caches the single text view of ConsultAdapter's hint rows.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.TextView;

class HintViewHolder {
	final ConsultAdapter adapter;
	TextView hintView;

	HintViewHolder(ConsultAdapter adapter) {
		this.adapter = adapter;
	}
}
