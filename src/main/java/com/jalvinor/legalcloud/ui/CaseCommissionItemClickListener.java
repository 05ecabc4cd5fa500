/*
 * Opens CaseCommissionDetail for a tapped row of the owner's case list, passing the case and the
 * owner's current caseSourceId as extras.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.adapter.FtfOrCommissionViewHolder;

import java.io.Serializable;

class CaseCommissionItemClickListener implements AdapterView.OnItemClickListener {

	final CaseCommissionList owner;

	CaseCommissionItemClickListener(CaseCommissionList commissionList) {
		owner = commissionList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FtfOrCommissionViewHolder holder = (FtfOrCommissionViewHolder) view.getTag();
		// Hides the row's new-progress marker at once, before the detail screen opens.
		holder.newProcessView.setVisibility(View.GONE);

		// Header rows count in position, so with one header a tap at position 3 maps to caseList
		// index 2.
		position -= ((ListView) parent).getHeaderViewsCount();
		Intent intent = new Intent(owner, CaseCommissionDetail.class);
		intent.putExtra("case_commission_bean", (Serializable) owner.caseList.get(position));
		intent.putExtra("case_source_id", owner.caseSourceId);
		owner.startActivity(intent);
	}
}
