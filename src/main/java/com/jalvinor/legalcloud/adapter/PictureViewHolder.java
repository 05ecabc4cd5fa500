/*
 * Adds the picture view to the shared header views for picture rows.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;

class PictureViewHolder extends ConsultViewHolder {
	ImageView pictureView;

	PictureViewHolder(ConsultAdapter adapter) {
		super(adapter);
	}
}
