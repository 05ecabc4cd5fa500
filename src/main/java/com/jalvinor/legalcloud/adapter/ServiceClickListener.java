/*
 * Acts on the "use now" button of one service, choosing by sort order. Order 4 opens the dialler
 * with the phone number from resources, order 5 opens LawyerFaceToFace and order 6 opens
 * CaseCommission; any other order does nothing.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Tag;
import com.jalvinor.legalcloud.ui.CaseCommission;
import com.jalvinor.legalcloud.ui.LawyerFaceToFace;

class ServiceClickListener implements View.OnClickListener {
	private final Tag data;
	final ServiceAdapter adapter;

	ServiceClickListener(ServiceAdapter adapter, Tag data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		if (data.getSortOrder() == 4) {
			Intent intent = new Intent(
					Intent.ACTION_DIAL,
					Uri.parse(new StringBuilder("tel:")
							.append(adapter.context.getString(R.string.lyun_phone))
							.toString()));
			// NEW_TASK lets the dial intent start even when the adapter's context is not an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		} else if (data.getSortOrder() == 5) {
			Intent intent = new Intent(adapter.context, LawyerFaceToFace.class);
			adapter.context.startActivity(intent);
		} else if (data.getSortOrder() == 6) {
			Intent intent = new Intent(adapter.context, CaseCommission.class);
			adapter.context.startActivity(intent);
		}
	}
}
