/*
 * Each page's offset from its target shrinks linearly to zero over the interpolated time and is
 * applied through scrollToPosition relative to the current page. slideTo sets the start offsets,
 * duration and interpolator, draws the first frame and resets the animation so it is ready to
 * start.
 */
package com.jalvinor.legalcloud.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves MyGallery's three pages from wherever the drag left them to their places around the
 * current page. A page that wraps from one side to the other jumps instead of crossing the
 * screen.
 */
class SlideAnimation extends Animation {
	final MyGallery gallery;
	private final int[] startDelta = new int[3];
	private int current;

	SlideAnimation(MyGallery gallery) {
		this.gallery = gallery;
	}

	/**
	 * Records each page's distance from its target around currentPage and restarts the animation.
	 */
	void slideTo(int currentPage) {
		current = currentPage;
		for (int i = 0; i < gallery.pages.length; i++) {
			GalleryPage page = gallery.pages[i];
			int delta = page.currentScrollX() - gallery.computeOffset(i, currentPage);
			// Example: with width 400, an offset of 700 exceeds 600 and is set to 0, so that page
			// jumps; an offset of 300 is kept and animated.
			startDelta[i] = Math.abs(delta) > gallery.width * 3 / 2 ? 0 : delta;
		}
		setDuration(gallery.duration);
		setInterpolator(gallery.interpolator);
		// Applies the start frame immediately; the Transformation may be null because this
		// override never reads it.
		applyTransformation(0f, null);
		reset();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		for (int i = 0; i < gallery.pages.length; i++) {
			// At time 0 each page keeps its full offset; at time 1 it sits exactly on its target.
			int x = (int) (startDelta[i] * (1f - interpolatedTime));
			gallery.pages[i].scrollToPosition(x, 0, current);
		}
	}
}
