/*
 * Opens DocumentServeDetail for a tapped service row after hiding that row's hint view.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.adapter.LawyerLetterViewHolder2;
import com.jalvinor.legalcloud.model.Region2;
import com.jalvinor.legalcloud.ui.DocumentServeDetail;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
	final ServiceListFragment fragment;

	ServiceItemClickListener(ServiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final int realPosition = position - ((ListView) parent).getHeaderViewsCount();
		// The row's tag is read as a LawyerLetterViewHolder2, and its hint view is hidden even
		// when the position falls outside the list.
		final LawyerLetterViewHolder2 holder = (LawyerLetterViewHolder2) view.getTag();
		if (holder != null)
			holder.hintView.setVisibility(View.GONE);
		// Proceeds only for a non-empty list and an index inside it; e.g. with no headers,
		// position 4 in a 4-item list is rejected.
		if (fragment.services != null && !fragment.services.isEmpty() && realPosition < fragment.services.size() && realPosition >= 0) {
			final Intent intent = new Intent(fragment.context, DocumentServeDetail.class);
			// The detail screen receives from = 2 and the item's createTime as utid.
			intent.putExtra("from", 2);
			final Region2 document = (Region2) fragment.services.get(realPosition);
			intent.putExtra("utid", document.getCreateTime());
			fragment.startActivity(intent);
		}

	}

}
