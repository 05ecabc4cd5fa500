/*
 * Lists the services available to the user, each a Tag, with a coloured line of text and a "use
 * now" button. Only sort orders 4, 5 and 6 get an enabled button with a ServiceClickListener;
 * every other row shows a disabled label instead. The first row hides its top divider.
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
import com.jalvinor.legalcloud.model.Tag;

import java.util.ArrayList;

/**
 *	为我服务列表数据源
 */
public class ServiceAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private ArrayList services; // 为我服务列表
	
	public ServiceAdapter(ArrayList services, Context context) {
		this.context = context;
		this.services = services;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 颜色转换
	 */
	public Spanned buildColoredText(String text, int color) {
		// The colour resource id is resolved to a colour int and concatenated into a font tag
		// around the text.
		return Html.fromHtml("<font color=" + context.getResources().getColor(color) + ">" + text +"</font>");
	}

	@Override
	public int getCount() {
		return services == null ? 0 : services.size();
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
		Tag data = (Tag)services.get(position);
		
		ServiceHolder holder = null;
		
		if (convertView == null) {
			holder = new ServiceHolder(this);
			convertView = inflater.inflate(R.layout.item_bill_serve, null);
			holder.contentView = (TextView)convertView.findViewById(R.id.tv_bill_serve_content);
			holder.useButton = (TextView)convertView.findViewById(R.id.tv_bill_serve_use_at_once);
			holder.topDivider = convertView.findViewById(R.id.v_bill_serve_top);
			
			convertView.setTag(holder);
		} else {
			holder = (ServiceHolder) convertView.getTag();
		}
		
		if (position == 0) { // 第一项没有分割线
			holder.topDivider.setVisibility(View.GONE);
		} else {
			holder.topDivider.setVisibility(View.VISIBLE);
		}
		
		// Text and enabled state are reset on every bind, because a recycled row may come from a
		// disabled item.
		holder.useButton.setText(R.string.use_at_once);
		holder.useButton.setEnabled(true);
		
		// 有立即使用按钮项响应点击事件
		if (data.getSortOrder() == 4 || data.getSortOrder() == 5 || data.getSortOrder() == 6) {
			holder.useButton.setOnClickListener(new ServiceClickListener(this, data));
		} else {
			holder.useButton.setText(R.string.use_at_once_enabled_false);
			holder.useButton.setEnabled(false);
		}
		
		// The text is the tag's colour value, a slash and its name, so a colour value of 3 and the
		// name "咨询" give "3/咨询", all in the text_grade01 colour.
		holder.contentView.setText(buildColoredText(new StringBuilder(String.valueOf(data.getColor())).append("/").append(data.getName()).toString(), R.color.text_grade01));
		
		return convertView;
	}

}
