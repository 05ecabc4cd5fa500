/*
 * Wheel adapter over a list that sets a text size of 16 at construction and applies the sans-serif
 * typeface after the base styling. currentIndex records the index most recently requested from
 * getItemView, and currentItem keeps the constructor's value.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvinor.legalcloud.views.wheel.adapters.WheelAdapterBase;

import java.util.List;

public class WheelTextAdapter extends WheelAdapterBase {
	
	int currentItem;
	int currentIndex;
	
	public WheelTextAdapter(Context context, List data, int currentItem) {	
		super(context, data);
		this.currentItem = currentItem;
		setTextSize(16);
	}
	
	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		currentIndex = index;
		return super.getItemView(index, convertView, parent);
	}
		
	
	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setTypeface(Typeface.SANS_SERIF);
	}

	
}
