/*
 * Feeds a list of Region objects to an Android list widget and shows each region's name as the
 * text of its row. The adapter keeps the list it was given at construction and reads it directly.
 * Each row reuses a recycled view when the list offers one.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Region;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Region> items;
	private LayoutInflater inflater;

	public AddressListAdapter(ArrayList<Region> data, Context context) {
		this.context = context;
		items = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list has no positions to request.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Region item = items.get(position);
		View view;
		// The cast further down needs the root of R.layout.item_address to be a TextView, and a
		// recycled convertView is taken to come from that same layout.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_address, null);
		} else {
			view = convertView;
		}

		((TextView)view).setText(item.getName());

		return view;
	}

}
