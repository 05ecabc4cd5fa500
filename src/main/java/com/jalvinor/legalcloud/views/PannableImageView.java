/*
 * ZoomImageView that can be panned by an offset; the trackball setter does nothing and key
 * handling is inherited unchanged.
 */
package com.jalvinor.legalcloud.views;

import android.content.Context;
import android.view.KeyEvent;

public class PannableImageView extends ZoomImageView {

	public PannableImageView(Context context) {
		super(context);
	}
	
	public void setEnableTrackballScroll(boolean enable) {
		
	}
	
	/**
	 * The offset goes into suppMatrix and centerImage then corrects it, so an image smaller than
	 * the view snaps back to centre and a larger one cannot open a gap at its edges.
	 */
	public void panBy(float dx, float dy) {
		super.translateBy(dx, dy);
		centerImage(true, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
