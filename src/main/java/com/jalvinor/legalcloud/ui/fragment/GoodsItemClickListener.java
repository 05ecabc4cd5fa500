/*
 * Opens GoodsDetail for the tapped goods row, passing that item as a Serializable "goods" extra.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.ui.GoodsDetail;

import java.io.Serializable;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsListFragment fragment;

	GoodsItemClickListener(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Adapter positions count header rows, so they are subtracted; e.g. with one header,
		// position 3 maps to goods index 2 and position 0 gives -1, which is rejected.
		final int realPosition = position
				- ((ListView) parent).getHeaderViewsCount();
		// Header and footer rows have no goods item
		if (fragment.goods != null && realPosition >= 0 && realPosition < fragment.goods.size()) {
			final Intent intent = new Intent(fragment.context, GoodsDetail.class);
			// The cast requires every goods item to be Serializable, or the click throws
			// ClassCastException.
			intent.putExtra("goods", (Serializable) fragment.goods.get(realPosition));
			fragment.startActivity(intent);
		}
	}

}
