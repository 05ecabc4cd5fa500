/*
 * Adapts a raw List to the text adapter: the count is the list size, or 0 for a null list, and the
 * text is each element's toString().
 */
package com.jalvinor.legalcloud.views.wheel.adapters;

import android.content.Context;

import java.util.List;

/**
 * Text items for a WheelView taken from a list, each shown through its toString().
 */
public class WheelAdapterBase extends AbstractWheelTextAdapter {
	private final List items;

	public WheelAdapterBase(Context context, List items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		Object item = items.get(index);
		// A null element yields null text, which getItemView shows as an empty row.
		return item == null ? null : item.toString();
	}
}
