/*
 * A single-method callback; the position indexes MyGallery's adapter, not its three pages.
 */
package com.jalvinor.legalcloud.views;

/**
 * MyGallery's page callback: told the adapter position each time a slide settles.
 */
public interface OnItemChangedListener {
	void onItemChanged(int position);
}
