/*
 * Holds the sender name, avatar and time views that text, speech and picture rows share by
 * subclassing it.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConsultViewHolder {
	final ConsultAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	TextView timeView;

	ConsultViewHolder(ConsultAdapter adapter) {
		this.adapter = adapter;
	}
}
