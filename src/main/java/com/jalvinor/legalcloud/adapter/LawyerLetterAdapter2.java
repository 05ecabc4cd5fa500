/*
 * Lists Region2 records as letter rows, reusing inflated rows through a holder kept in the row's
 * tag. The record's create time is shown as the document ID. It is also the key that setSelectedId
 * matches to show the new-item hint. The address is shown as the use time and the code as the
 * service status.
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
import com.jalvinor.legalcloud.model.Region2;

import java.util.ArrayList;

public class LawyerLetterAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Defaults to 0, so a record whose create time is 0 shows the hint until another id is set.
	 */
	private long selectedId;
	public LawyerLetterAdapter2(ArrayList items, Context context) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);	
	}
	public void setSelectedId(long id) {
		this.selectedId = id;
	}
	@Override
	public int getCount() {
		return items==null ? 0 : items.size();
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
		LawyerLetterViewHolder2 holder;
		Region2 letter = (Region2)items.get(position);
		if (convertView == null){
			holder = new LawyerLetterViewHolder2(this);
			convertView = inflater.inflate(R.layout.item_lawyer_letter, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_letter_title);
			holder.hintView = (TextView)convertView.findViewById(R.id.tv_letter_hint_new);
			holder.idView = (TextView)convertView.findViewById(R.id.tv_letter_id);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_letter_time);
			holder.statusView = (TextView)convertView.findViewById(R.id.tv_letter_status);
			convertView.setTag(holder);
		}else {
			holder = (LawyerLetterViewHolder2)convertView.getTag();
		}
		holder.idView.setText("文档ID:" + letter.getCreateTime());
		holder.titleView.setText(letter.getRemark());
		holder.timeView.setText("使用时间:" + letter.getAddress());
		// Both branches set the visibility because rows are recycled and may carry the hint from
		// an earlier record.
		if (selectedId == letter.getCreateTime()) {
			holder.hintView.setVisibility(View.VISIBLE);
		}else {
			holder.hintView.setVisibility(View.GONE);
		}
		// The code is coloured text_grade02 when it equals the fixed literal and btn_bg_orange
		// otherwise. The literal is placed first, so a null code takes the orange branch instead
		// of throwing.
		if ("服务完成".equals(letter.getCode())) {
			holder.statusView.setText(Html.fromHtml("服务状态:<font color=" + context.getResources().getColor(R.color.text_grade02) + ">"+letter.getCode()+"</font>"));
		}else {
			holder.statusView.setText(Html.fromHtml("服务状态:<font color=" + context.getResources().getColor(R.color.btn_bg_orange) + ">"+letter.getCode()+"</font>"));
		}
		return convertView;
	}
}
