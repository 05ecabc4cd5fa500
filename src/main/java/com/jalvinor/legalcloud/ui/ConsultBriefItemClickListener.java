/*
 * Opens ConsultDetail for a tapped consultation, passing the value of getEndTime as the id extra,
 * then zeroes that item's count and redraws the list.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.model.Product;

class ConsultBriefItemClickListener implements AdapterView.OnItemClickListener {

	final ConsultBrief owner;

	ConsultBriefItemClickListener(ConsultBrief consultBrief) {
		owner = consultBrief;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 减去头部的view
		position -= ((ListView) parent).getHeaderViewsCount();

		if (owner.consults != null && !owner.consults.isEmpty()) {
			// Taps outside the data rows give positions outside the list, such as -1 for a single
			// header, and are ignored.
			if (position < owner.consults.size() && position >= 0) {
				Product consult = owner.consults.get(position);
				// 跳到详情
				Intent intent = new Intent(owner.context, ConsultDetail.class);
				intent.putExtra("id", consult.getEndTime());
				owner.startActivity(intent);
				// The count is cleared after the detail screen is started; notifyDataSetChanged
				// redraws the row with the new count.
				consult.setCount(0);
				if (owner.adapter != null) {
					owner.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
