/*
 * Adds the message body text view to the shared header views.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.TextView;

class TextViewHolder extends ConsultViewHolder {
	TextView contentView;

	TextViewHolder(ConsultAdapter adapter) {
		super(adapter);
	}
}
