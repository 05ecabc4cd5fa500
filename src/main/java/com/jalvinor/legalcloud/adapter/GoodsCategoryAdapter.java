/*
 * Shows Notice content in item_goods_category rows and draws divider lines so that the stacked
 * rows read as one bordered list. Every row except the first shows its top line, and only the last
 * row shows its bottom line. As a result, each gap between rows gets exactly one divider, and that
 * divider comes from the lower row.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Notice;

import java.util.ArrayList;

public class GoodsCategoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<com.jalvinor.legalcloud.model.Notice> items;
	private LayoutInflater inflater;

	public GoodsCategoryAdapter(ArrayList<Notice> data,
			Context context) {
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
		GoodsCategoryViewHolder holder;
		View view;

		Notice item = items.get(position);

		if (convertView == null) {
			holder = new GoodsCategoryViewHolder(this);
			view = inflater.inflate(R.layout.item_goods_category, null);
			holder.content = (TextView) view.findViewById(R.id.tv_content);
			holder.topLine = view.findViewById(R.id.v_line_top);
			holder.bottomLine = view.findViewById(R.id.v_line_bottom);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GoodsCategoryViewHolder) view.getTag();
		}
		holder.content.setText(item.getContent());
		// Both branches set visibility because a recycled view may come from a different position.
		if(position == 0){
			holder.topLine.setVisibility(View.GONE);
		}else{
			 holder.topLine.setVisibility(View.VISIBLE);
		}
		// Example with three items: row 0 shows no lines, row 1 shows only its top line, and row 2
		// shows both. With a single item, that row shows only its bottom line.
		if(position == getCount()-1){
			 holder.bottomLine.setVisibility(View.VISIBLE);
		}else{
			 holder.bottomLine.setVisibility(View.GONE);
		}
		
		return view;
	}

}
