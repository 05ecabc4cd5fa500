/*
 * Posts one auto-scroll message to the gallery's PageHandler on each timer tick; run executes on
 * the timer's thread, so it does no view work itself.
 */
package com.jalvinor.legalcloud.views;

import java.util.TimerTask;

/**
 * Runs on MyGallery's timer and asks the gallery's handler, on the main thread, to slide on.
 */
class AutoScrollTask extends TimerTask {
	final MyGallery gallery;

	AutoScrollTask(MyGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.handler.sendEmptyMessage(PageHandler.MSG_AUTO_SCROLL);
	}
}
