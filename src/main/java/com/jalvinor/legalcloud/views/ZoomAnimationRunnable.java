/*
 * Keeps a fixed start time, start scale and per-millisecond increment, so each frame's scale
 * follows the clock rather than the frame count; it reposts itself on the owner's handler.
 */
package com.jalvinor.legalcloud.views;

/**
 * One frame of ZoomImageView.animateZoom: zooms to the scale reached after the elapsed time and
 * posts itself again until the duration is over.
 */
class ZoomAnimationRunnable implements Runnable {
	final ZoomImageView owner;
	private final float duration;
	private final long startTime;
	private final float startScale;
	private final float incrementPerMs;
	private final float centerX;
	private final float centerY;

	ZoomAnimationRunnable(ZoomImageView owner, float duration, long startTime, float startScale,
			float incrementPerMs, float centerX, float centerY) {
		this.owner = owner;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.incrementPerMs = incrementPerMs;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Capped at duration, so the last frame lands exactly on startScale + incrementPerMs ×
		// duration; for example, start 1 with increment 0.002 over 500 ms ends at 2.
		float elapsed = Math.min(duration, (float) (now - startTime));
		owner.zoomToPoint(startScale + incrementPerMs * elapsed, centerX, centerY);
		// The frame where elapsed equals duration is the last one; nothing is posted after it.
		if (elapsed < duration) {
			owner.handler.post(this);
		}
	}
}
