/*
 * Resets DisplayPicture's shown image to zoom 1 when its switch animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.jalvinor.legalcloud.ui;

import android.view.animation.Animation;

import com.jalvinor.legalcloud.views.PannableImageView;

/**
 * When a loaded or rotated picture has switched in, its view starts unzoomed.
 */
class ZoomAnimationListener implements Animation.AnimationListener {

	final DisplayPicture picture;

	ZoomAnimationListener(DisplayPicture picture) {
		this.picture = picture;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * The switcher's current view must be a PannableImageView, or the cast throws.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		((PannableImageView) picture.imageSwitcher.getCurrentView()).zoomTo(1f);
	}
}
