/*
 * Binds WorkOrder records to item_ftf_or_commission rows as four labelled lines. Two helpers build
 * two-colour text from HTML font markup, with the label in text_grade01 and the value in either
 * text_grade02 or btn_bg_orange. getView uses the orange version only for the status line.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.WorkOrder;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<WorkOrder> items;
	private LayoutInflater inflater;

	public OrderAdapter(ArrayList<WorkOrder> data, Context context) {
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

	/**
	 * The label and value are joined straight into the markup, so characters such as < or & are
	 * read as HTML. A null value shows as the text null.
	 */
	private Spanned buildGradeHtml(String label, String value) {
		return Html.fromHtml("<font color="
				+ context.getResources().getColor(R.color.text_grade01) + ">"
				+ label + "</font><font color="
				+ context.getResources().getColor(R.color.text_grade02) + ">"
				+ value + "</font>");
	}

	/**
	 * Same markup as buildGradeHtml; only the colour of the value differs.
	 */
	private Spanned buildOrangeHtml(String label, String value) {
		return Html.fromHtml("<font color="
				+ context.getResources().getColor(R.color.text_grade01) + ">"
				+ label + "</font><font color="
				+ context.getResources().getColor(R.color.btn_bg_orange) + ">"
				+ value + "</font>");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		View view;
		WorkOrder item = items.get(position);
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			view = inflater.inflate(R.layout.item_ftf_or_commission, null);
			holder.itemId = (TextView) view.findViewById(R.id.tv_item_id);
			holder.firm = (TextView) view.findViewById(R.id.tv_firm);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.status = (TextView) view.findViewById(R.id.tv_status);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (OrderViewHolder) view.getTag();
		}
		// The id line is plain text built from getWorkAddress, with two spaces after the label.
		holder.itemId.setText("预约编号:" + "  " + item.getWorkAddress());
		holder.firm
				.setText(buildGradeHtml("预约律所:" + "  ", item.getLawyerName()));
		holder.time.setText(buildGradeHtml("预约时间:" + "  ",
				item.getTimeSlotLabel()));
		holder.status.setText(buildOrangeHtml("服务状态:" + "  "
				, item.getStatusText()));

		return view;
	}

}
