/*
 * Writes drag state into MyGallery's shared fields. onDown stops the auto-scroll timer, onScroll
 * moves every page and marks the gallery pending, and onFling records the velocity and, for a
 * valid fling, a direction plus the dirty flag.
 */
package com.jalvinor.legalcloud.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags MyGallery's three pages with the finger and turns a quick fling into a direction. The
 * slide itself is settled, and auto scroll started again, by MyGallery when the finger lifts.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	/** Horizontal speed, in px/s, above which a fling turns the page however short the drag. */
	private static final float FLING_VELOCITY = 600f;

	final MyGallery gallery;

	GestureListener(MyGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Auto scroll pauses while the finger is down; MyGallery schedules it again on release.
		if (gallery.timer != null) {
			gallery.timer.cancel();
			gallery.timer = null;
		}
		gallery.lastTime = e.getEventTime();
		gallery.velocity = 0;
		// onDown must return true for the detector to report the scroll and fling that follow.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e1 == null) {
			// A null first event leaves the scroll unconsumed and the pages where they are.
			return false;
		}
		// Finger moving right gives a negative scroll, showing the previous page on the left.
		int dx = (int) (e1.getX() - e2.getX());
		// Example: a down at x 300 and a move to 380 give dx -80, which each page applies relative
		// to gallery.current.
		for (int i = 0; i < gallery.pages.length; i++) {
			gallery.pages[i].scrollToPosition(dx, 0, gallery.current);
		}
		gallery.pending = true;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		gallery.velocity = velocityX;
		gallery.lastTime = e2.getEventTime();
		// Example: 800 px/s sideways with 200 downward passes; 500 sideways, or 700 sideways with
		// 900 downward, is refused and leaves the direction unchanged.
		if (Math.abs(velocityX) < FLING_VELOCITY || Math.abs(velocityX) < Math.abs(velocityY)) {
			return false;
		}
		// Same sign rule as MyGallery.updateDirection: towards the right is 1 (previous item).
		gallery.direction = velocityX > 0 ? 1 : -1;
		gallery.dirty = true;
		return true;
	}
}
