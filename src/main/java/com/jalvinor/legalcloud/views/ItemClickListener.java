/*
 * A single-method callback; the position is an index into the adapter, not one of the three pages.
 */
package com.jalvinor.legalcloud.views;

/**
 * MyGallery's tap callback: told the adapter position of the item on screen.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
