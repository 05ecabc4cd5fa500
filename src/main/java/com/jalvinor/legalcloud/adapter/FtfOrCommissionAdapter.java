/*
 * Lists case commissions; each row shows a case number and four label-value lines built as
 * two-colour HTML spans. The id given to setSelectedId marks the row whose case source number
 * equals it as text by showing a new-progress badge.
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
import com.jalvinor.legalcloud.model.CaseCommissionBean;

import java.util.ArrayList;

public class FtfOrCommissionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Starts at 0, so before setSelectedId is called only a case source number of "0" shows the
	 * badge.
	 */
	private long selectedId = 0;
	
	/**
	 * Puts the label in the text_grade01 colour and the value in text_grade02 by inserting the
	 * resolved colour integers into font tags. The value is concatenated as it is, so a null value
	 * renders as "null".
	 */
	private Spanned formatGradeSpans(String hint, String msg) {
		return Html.fromHtml("<font color=" + context.getResources().getColor(R.color.text_grade01) 
				+ ">" + hint + "</font>" + "<font color=" + context.getResources().getColor(R.color.text_grade02) + ">" + msg + "</font>");
	}
	
	/**
	 * Same as formatGradeSpans but colours the value with btn_bg_orange; it is used for the status
	 * line.
	 */
	private Spanned formatGradeOrangeSpans(String hint, String msg) {
		return Html.fromHtml("<font color=" + context.getResources().getColor(R.color.text_grade01) 
				+ ">" + hint + "</font>" + "<font color=" + context.getResources().getColor(R.color.btn_bg_orange) + ">" + msg + "</font>");
	}

	public FtfOrCommissionAdapter(ArrayList items, Context context) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	public void setSelectedId(long id) {
		this.selectedId = id;
	}
	@Override
	public int getCount() {
		return items == null? 0 : items.size();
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
		FtfOrCommissionViewHolder holder;
		CaseCommissionBean commission = (CaseCommissionBean)items.get(position) ;
		if (convertView == null) {
			holder = new FtfOrCommissionViewHolder(this);
			convertView = inflater.inflate(R.layout.item_ftf_or_commission, null);
			holder.caseIdView = (TextView)convertView.findViewById(R.id.tv_item_id);
			holder.newProcessView = (TextView)convertView.findViewById(R.id.tv_item_new_process);
			holder.firmView = (TextView)convertView.findViewById(R.id.tv_firm);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			holder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
			holder.statusView = (TextView)convertView.findViewById(R.id.tv_status);
			// Made visible once at inflation; binding never hides it, so recycled rows keep it
			// shown.
			holder.typeView.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}else {
			holder = (FtfOrCommissionViewHolder)convertView.getTag();
		}
		// The long id is compared as its decimal string, so 1024 matches "1024". The badge is
		// hidden otherwise so that a recycled row loses a stale one.
		if (String.valueOf(selectedId).equals(commission.getCaseSourceNo())) {
			holder.newProcessView.setVisibility(View.VISIBLE);
		}else {
			holder.newProcessView.setVisibility(View.GONE);
		}
		holder.caseIdView.setText("案件编号:  " + commission.getCaseSourceNo());
		holder.firmView.setText(formatGradeSpans("受理律所:  ",commission.getFirmName()));
		holder.timeView.setText(formatGradeSpans("受理时间:  ", commission.getAcceptTime()));
		holder.typeView.setText(formatGradeSpans("案件类型:  ", commission.getCaseType()));		
		holder.statusView.setText(formatGradeOrangeSpans("案件状态:  ", commission.getCaseStatus()));
		return convertView;
	}

}
