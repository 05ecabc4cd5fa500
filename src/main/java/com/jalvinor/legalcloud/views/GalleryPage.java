/*
 * One of the gallery's three page slots: a full-size LinearLayout added to the gallery frame that
 * holds a single adapter view and moves sideways by scrolling its content to this slot's offset
 * from the current page.
 */
package com.jalvinor.legalcloud.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class GalleryPage {
	final MyGallery gallery;
	private int index;
	private View currentView;
	private LinearLayout container;

	GalleryPage(MyGallery gallery, int index, FrameLayout frameLayout) {
		this.gallery = gallery;
		this.index = index;
		container = new LinearLayout(MyGallery.context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		frameLayout.addView(container);
	}

	public int currentScrollX() {
		return container.getScrollX();
	}

	/**
	 * Detaches the old view, then lets the adapter rebind it as the convert view; with no adapter
	 * or an out-of-range position the old view is simply put back.
	 */
	public void loadItem(int position) {
		if (currentView != null)
			container.removeView(currentView);
		if (gallery.adapter != null && position >= 0 && position <= gallery.maxIndex)
			currentView = gallery.adapter.getView(
					position, currentView, container);
		if (currentView != null)
			container.addView(currentView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void scrollToPosition(int x, int y, int current) {
		int offset = gallery.computeOffset(index, current);
		container.scrollTo(x + offset, y);
	}

	public void focusContainer() {
		container.requestFocus();
	}
}
