/*
 * Text adapter for the wheel picker that sets every item to text size 18 and the sans-serif
 * typeface, leaving item creation to AbstractWheelTextAdapter.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvinor.legalcloud.views.wheel.adapters.AbstractWheelTextAdapter;

/**
 * 滚动列表适配器
 */
public class SansSerifWheelAdapter extends AbstractWheelTextAdapter {

	public SansSerifWheelAdapter(Context context, int itemResource,
			int itemTextResourceId, String currentValue) {
		super(context, itemResource, itemTextResourceId, currentValue);

		// Set in the constructor, so the size is in place before any item view is configured.
		setTextSize(18);
	}

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		return super.getItemView(index, cachedView, parent);
	}

	@Override
	protected void configureTextView(TextView view) {
		// Calling super first keeps the base styling, and the typeface then replaces the one that
		// styling set.
		super.configureTextView(view);
		
		view.setTypeface(Typeface.SANS_SERIF);
	}
}
