/*
 * Opens the lawyer detail screen for a tapped list row, passing the matching reserveItems entry as
 * a Serializable extra under "lawyer_ftf_bean".
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.Serializable;

class LawyerItemClickListener implements AdapterView.OnItemClickListener {
	final LawyerFaceToFaceList list;

	LawyerItemClickListener(LawyerFaceToFaceList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
		int headerSize = ((ListView)adapterView).getHeaderViewsCount();
		// List positions count header views first, so with one header a tap at position 3 reads
		// reserveItems index 2.
		position -= headerSize;
		Intent intent = new Intent(list, LawyerFTFDetail.class);
		intent.putExtra("lawyer_ftf_bean", (Serializable) list.reserveItems.get(position));
		list.startActivity(intent);
	}
}
