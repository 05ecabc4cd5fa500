package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Speech row holder; its drawable must be an AnimationDrawable for the play state.
 */
class SpeechViewHolder extends ConsultViewHolder {
	final ConsultAdapter adapter3;
	ImageView speechView;
	TextView durationView;

	SpeechViewHolder(ConsultAdapter adapter) {
		super(adapter);
		this.adapter3 = adapter;
	}
}
