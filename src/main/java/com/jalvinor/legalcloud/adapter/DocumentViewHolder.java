/*
 * Holds the text views and three buttons of one document row, so DocumentAdapter can rebind a
 * recycled row without repeating findViewById lookups.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.Button;
import android.widget.TextView;

class DocumentViewHolder {
	/**
	 * Set once to the adapter that created this holder.
	 */
	final DocumentAdapter adapter;

	TextView docTitle;
	TextView itemTitle;
	TextView newHint;
	TextView docTime;
	TextView lawyerName;
	Button examineButton;
	Button submitButton;
	Button finishedButton;
	DocumentViewHolder(DocumentAdapter adapter) {
		this.adapter = adapter;
	}
}
