/*
 * Bound to the main looper whatever thread creates it, so AutoScrollTask's messages from the timer
 * thread are handled where views may change.
 */
package com.jalvinor.legalcloud.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread side of MyGallery's auto scroll: moves forward one item unless a drag is under way
 * or there is nothing to show.
 */
class PageHandler extends Handler {
	static final int MSG_AUTO_SCROLL = 1;

	final MyGallery gallery;

	PageHandler(MyGallery gallery) {
		super(Looper.getMainLooper());
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message other than MSG_AUTO_SCROLL is dropped, and so is a tick that arrives during
		// a drag.
		if (msg.what != MSG_AUTO_SCROLL || gallery.adapter == null || gallery.pending) {
			return;
		}
		// direction < 0 settles on the next item (see MyGallery.settle).
		gallery.direction = -1;
		gallery.settle();
	}
}
