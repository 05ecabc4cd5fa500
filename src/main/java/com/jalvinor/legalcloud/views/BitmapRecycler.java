/*
 * A single callback that receives the bitmap ZoomImageView drops when it shows a new one.
 */
package com.jalvinor.legalcloud.views;

import android.graphics.Bitmap;

/**
 * Receives the bitmap that ZoomImageView no longer shows once a new one is set.
 */
public interface BitmapRecycler {
	void recycle(Bitmap bitmap);
}
