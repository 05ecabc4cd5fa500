/*
 * Binds District records to item_lawyer_letter rows, showing an id, a title, a time and a status
 * coloured orange, and marks one row as new. The marked row is the one whose getCreateTime equals
 * the value given to setSelectedLawyerId. That value is read only during getView, so rows already
 * on screen change only when they are bound again.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.District;

import java.util.ArrayList;

public class LawyerLetterAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<District> items;
	private LayoutInflater inflater;
	/**
	 * With the default of 0, any item whose getCreateTime is 0 is marked as new.
	 */
	private long selectedLawyerId = 0;

	public void setSelectedLawyerId(long selectedLawyerId) {
		this.selectedLawyerId = selectedLawyerId;
	}

	public LawyerLetterAdapter(ArrayList<District> data, Context context) {
		this.context = context;
		items = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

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
		LawyerLetterViewHolder holder;
		View view;
		District item = items.get(position);

		if (convertView == null) {
			holder = new LawyerLetterViewHolder(this);
			view = inflater.inflate(R.layout.item_lawyer_letter, null);
			holder.title = (TextView) view.findViewById(R.id.tv_letter_title);
			holder.newHint = (TextView) view
					.findViewById(R.id.tv_letter_hint_new);
			holder.letterId = (TextView) view.findViewById(R.id.tv_letter_id);
			holder.time = (TextView) view.findViewById(R.id.tv_letter_time);
			holder.status = (TextView) view.findViewById(R.id.tv_letter_status);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (LawyerLetterViewHolder) view.getTag();
		}
		// The id label is filled from getUpdateTime, converted to text with String.valueOf.
		holder.letterId.setText("律师函ID:"+String.valueOf(item.getUpdateTime()));
		// Both branches set visibility so a recycled row never keeps the hint of another row.
		if (selectedLawyerId == item.getCreateTime()) {
			holder.newHint.setVisibility(View.VISIBLE);
		} else {
			holder.newHint.setVisibility(View.GONE);
		}
		holder.title.setText(item.getRemark());
		holder.time.setText("提交时间:"+item.getAddress());
		// The colour goes into the font tag as the decimal form of the int that getColor returns,
		// and only the getCode text is inside the coloured span.
		holder.status.setText(Html.fromHtml("服务状态:"+"<font color="
				+ context.getResources().getColor(R.color.btn_bg_orange) + ">"
				+ item.getCode()+"</font>"));
		return view;
	}

}
