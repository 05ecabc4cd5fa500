/*
 * Marks the tapped address as selected in the adapter, but only after an adapter has been set.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class MailAddressItemClickListener implements AdapterView.OnItemClickListener {
	final MailAddress address;

	MailAddressItemClickListener(MailAddress address) {
		this.address = address;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		int headerViewSize = ((ListView)adapterView).getHeaderViewsCount();
		// Header views take the first positions, so with two headers a tap at position 2 selects
		// address index 0.
		position -= headerViewSize;

		if (address.addressAdapter != null) {
			address.addressAdapter.setSelectedPosition(position);
		}
	}
}
