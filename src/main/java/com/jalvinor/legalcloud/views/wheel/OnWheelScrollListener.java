/*
 * Both calls receive the wheel itself, so one listener can serve several wheels.
 */
package com.jalvinor.legalcloud.views.wheel;

/**
 * Told when the user starts turning a WheelView and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
	void onScrollStart(WheelView wheel);

	void onScrollEnd(WheelView wheel);
}
