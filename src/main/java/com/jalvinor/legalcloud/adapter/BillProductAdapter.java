/*
 * Feeds a list widget with one row per bill product, casting each list element to BillProduct and
 * reusing inflated rows through a holder kept in the row's tag. getCount returns 0 for a null
 * list, so getView is only asked for indices inside the list. The order time passed once to the
 * constructor is printed on every row.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.BillProduct;

import java.util.ArrayList;

public class BillProductAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private String orderTime;
	public BillProductAdapter(ArrayList items, String orderTime,Context context) {
		this.context = context;
		this.items = items;
		this.orderTime = orderTime;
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
		BillProductViewHolder holder;
		BillProduct bill = (BillProduct)items.get(position);
		if (convertView == null){
			holder = new BillProductViewHolder(this);
			convertView = inflater.inflate(R.layout.item_bill_product, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_bill_product_name);
			holder.priceView = (TextView)convertView.findViewById(R.id.tv_bill_product_price);
			holder.dateView = (TextView)convertView.findViewById(R.id.tv_bill_product_date);
			holder.topLine = convertView.findViewById(R.id.v_line_top);
			holder.bottomLine = convertView.findViewById(R.id.v_line_bottom);
			holder.pkgsView = (TextView)convertView.findViewById(R.id.tv_bill_product_pkgs);
			convertView.setTag(holder);
		}else {
			holder = (BillProductViewHolder)convertView.getTag();
		}
		// Both separators are hidden first because a recycled row may still show the lines set for
		// its earlier position. Then only the first row gets a top line and only the last a bottom
		// line: with three items, position 0 shows the top, 1 shows neither, 2 shows the bottom,
		// and a lone item shows both.
		holder.topLine.setVisibility(View.GONE);
		holder.bottomLine.setVisibility(View.GONE);
		if (this.getCount() == 1) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}else {
			if (position == 0) {
				holder.topLine.setVisibility(View.VISIBLE);
			}else {
				if (position == items.size()-1) {
					holder.bottomLine.setVisibility(View.VISIBLE);					
				}
			}
		}
		holder.nameView.setText(bill.getName());
		holder.priceView.setText("￥"+bill.getPrice());
		holder.pkgsView.setText("X"+bill.getPkgs());
		// Every row shows the same constructor-supplied order time after a fixed label, not a
		// per-product value.
		holder.dateView.setText("下单时间：" + orderTime);
		return convertView;
	}
}
