/*
 * Deferred call that ZoomImageView keeps while it has no width and runs from onLayout, replaying
 * setImageHolder with the saved holder and clear flag.
 */
package com.jalvinor.legalcloud.views;

class LayoutRunnable
	implements Runnable
{
	final ZoomImageView owner;
	private final RotatedBitmap holder;
	private final boolean resetMatrix;

	LayoutRunnable(ZoomImageView view, RotatedBitmap bitmapHolder, boolean clear)
	{
		owner = view;
		holder = bitmapHolder;
		resetMatrix = clear;
	}

	public void run()
	{
		owner.setImageHolder(holder, resetMatrix);
	}
}
