/*
 * Adds the speech bubble image and the duration text to the shared header views.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SpeechViewHolder extends ConsultViewHolder {
	ImageView speechView;
	TextView durationView;

	SpeechViewHolder(ConsultAdapter adapter) {
		super(adapter);
	}
}
