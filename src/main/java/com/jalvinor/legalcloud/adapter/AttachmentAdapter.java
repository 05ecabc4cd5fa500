/*
 * Backs a list of attachment rows whose count is the length of the given string array. Each row is
 * inflated once, its views are cached in a holder stored as the view tag, and the view is reused
 * afterwards. Rows are labelled only by their one-based position, so the strings in the array
 * never reach the screen.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;

/**
 *	附件列表数据源
 */
public class AttachmentAdapter extends BaseAdapter {
	private Context context;
	private String[] attachments; // 附件列表
	private LayoutInflater inflater;
	
	public AttachmentAdapter(String[] attachments, Context context) {
		this.context = context;
		this.attachments = attachments;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array yields zero rows instead of an exception.
		return attachments == null ? 0 : attachments.length;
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
		ButtonItemHolder holder = null;
		
		if (convertView == null) {
			holder = new ButtonItemHolder();
			// Inflated without a parent; the list attaches the row itself when it is returned.
			convertView = inflater.inflate(R.layout.item_attachment, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_attchment_content); // 文字标签
			holder.actionButton = (Button)convertView.findViewById(R.id.bt_attachment_download_and_examine); // 下载或查看按钮
			
			convertView.setTag(holder);
		} else {
			holder = (ButtonItemHolder) convertView.getTag();
		}
        // Position 0 shows "附件1" and position 2 shows "附件3".
        holder.titleView.setText("附件" + (position + 1));
		
		return convertView;
	}

}
