/*
 * Lists coupon packages, each a ServicePackage taken from the given raw list, as rows with a
 * title, a price and a picture. Rows follow the holder pattern: a CouponPackageHolder is made once
 * for each inflated view, stored as its tag and reused when the list recycles that view.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.ServicePackage;

import java.util.ArrayList;

/**
 *	优惠套餐列表数据源
 */
public class CouponPackageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList coupons; // 优惠套餐列表
	
	public CouponPackageAdapter(ArrayList coupons, Context context) {
		this.context = context;
		this.coupons = coupons;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list means no rows.
		return coupons == null ? 0 : coupons.size();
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
		// Elements are cast to ServicePackage, so any other element type fails here with a
		// ClassCastException.
		ServicePackage data = (ServicePackage)coupons.get(position);
		CouponPackageHolder holder = null;
		
		if (convertView == null) {
			holder = new CouponPackageHolder(this);
			convertView = inflater.inflate(R.layout.item_coupon_package, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_product_title);
			holder.priceView = (TextView)convertView.findViewById(R.id.tv_product_price);
			holder.picView = (ImageView)convertView.findViewById(R.id.iv_product_pic);
			
			convertView.setTag(holder);
		} else {
			holder = (CouponPackageHolder) convertView.getTag();
		}
		
		// Shows the original price in a font tag coloured with the orange button colour, followed
		// by "/份".
		holder.priceView.setText(Html.fromHtml("<font color=" + context.getResources().getColor(R.color.btn_bg_orange) + ">￥" + data.getOriginalPrice() + "</font>/份"));
		holder.titleView.setText(data.getName());
		// The picture is requested on every bind, including for recycled rows, with the size
		// arguments 200 and 150.
		ImageLoader.getInstance().display(data.getImageUrl(), holder.picView, false, 200, 150);
		
		return convertView;
	}

}
