/*
 * Lists package orders, each a Coupon, as rows showing a title and a usage label. Rows are
 * inflated once, their views are cached in a PackageBillHolder stored as the tag, and the rows are
 * refilled when recycled.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Coupon;

import java.util.ArrayList;

/**
 *	优惠套餐订单数据源
 */
public class PackageBillAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList bills; // 订单列表
	
	private int selectedPosition = -1; // 当前交互的订单索引
	
	public PackageBillAdapter(ArrayList bills, Context context) {
		this.context = context;
		this.bills = bills;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return bills == null ? 0 : bills.size();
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
		// Elements are cast to Coupon; each row shows getTitle and getUsageLabel.
		Coupon data = (Coupon)bills.get(position);
		PackageBillHolder holder = null;
		
		if (convertView == null) {
			holder = new PackageBillHolder(this);
			convertView = inflater.inflate(R.layout.item_package_bill, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_pkg_bill_name);
			holder.copiesView = (TextView)convertView.findViewById(R.id.tv_pkg_bill_copies);
			
			convertView.setTag(holder);
		} else {
			holder = (PackageBillHolder) convertView.getTag();
		}
		
		// Both text views are set on every bind, so a recycled row never keeps an earlier order's
		// values.
		holder.nameView.setText(data.getTitle());
		holder.copiesView.setText(data.getUsageLabel());
		
		return convertView;
	}

}
