/*
 * Opens PackageDetail for the tapped package row, passing that item as a Serializable "package"
 * extra.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.ui.PackageDetail;

import java.io.Serializable;

class PackageItemClickListener implements AdapterView.OnItemClickListener {

	final PackageListFragment fragment;

	PackageItemClickListener(PackageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Header rows are subtracted and the result is bounds-checked, so header and footer taps
		// open nothing; e.g. one header and position 0 gives -1.
		final int realPosition = position
				- ((ListView) parent).getHeaderViewsCount();
		if (realPosition >= 0 && realPosition < fragment.packages.size()) {
			final Intent intent = new Intent(fragment.context, PackageDetail.class);
			intent.putExtra("package", (Serializable) fragment.packages.get(realPosition));
			fragment.startActivity(intent);
		}
	}

}
