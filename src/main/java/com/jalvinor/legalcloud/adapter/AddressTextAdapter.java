/*
 * Feeds a list of Schedule objects to an Android list widget and shows each schedule's description
 * as the text of its row. It uses the same single-TextView row layout as the region list. The
 * adapter keeps the list it was given and reads it directly.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Schedule;

import java.util.ArrayList;

public class AddressTextAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Schedule> items;
	private LayoutInflater inflater;

	public AddressTextAdapter(ArrayList<Schedule> data, Context context) {
		this.context = context;
		items = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so getView is not asked to index into it.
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
		Schedule item = items.get(position);
		View view;
		// The row root is cast straight to a TextView, so item_address must have a TextView as its
		// root, and any recycled view must come from that layout.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_address, null);
		} else {
			view = convertView;
		}

		((TextView)view).setText(item.getDescription());

		return view;
	}

}
