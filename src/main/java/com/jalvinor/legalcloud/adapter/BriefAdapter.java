/*
 * Binds Product items to brief rows, reusing each inflated row through a BriefViewHolder stored in
 * its tag. Name, content and note fill the three text fields in that order. A count of exactly one
 * replaces the note with a fixed notice and a left icon.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Product;

import java.util.ArrayList;

public class BriefAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	public BriefAdapter(ArrayList items, Context context) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items==null? 0 : items.size();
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
		BriefViewHolder holder;
		Product message = (Product)items.get(position);
		if (convertView == null) {
			holder = new BriefViewHolder(this);
			convertView = inflater.inflate(R.layout.item_consult_brief, null);
			holder.contentView = (TextView)convertView.findViewById(R.id.tv_brief_cotent);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_brief_time);
			holder.statusView = (TextView)convertView.findViewById(R.id.tv_brief_status);
			convertView.setTag(holder);
		}else {
			holder = (BriefViewHolder)convertView.getTag();
		}
		holder.contentView.setText(message.getName());
		holder.timeView.setText(message.getContent());
		holder.statusView.setText(message.getNote());
		// Only a count of exactly 1 shows the notice; 0, 2 or more keep the note text. The else
		// branch clears the icon because a recycled row may still carry it from an earlier item.
		if (message.getCount() == 1){
			holder.statusView.setText("有新回复");
			holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_consult_new, 0, 0, 0);
		}else {
			holder.statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}

}
