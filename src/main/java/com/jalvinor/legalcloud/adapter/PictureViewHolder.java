package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;

/**
 * Picture row holder; adds the image view to the sender views.
 */
class PictureViewHolder extends ConsultViewHolder {
	final ConsultAdapter adapter2;
	ImageView pictureView;

	PictureViewHolder(ConsultAdapter adapter) {
		super(adapter);
		this.adapter2 = adapter;
	}
}
