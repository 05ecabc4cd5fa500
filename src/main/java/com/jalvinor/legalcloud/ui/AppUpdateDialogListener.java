/*
 * Receives actions from the update dialog built by AppUpdateResponseHandler; action code 0 stores
 * true under the "backstage_update" preference, and any other code is ignored.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

import com.jalvinor.legalcloud.json.PreferenceHelper;
import com.jalvinor.legalcloud.views.OnUpdateActionListener;

class AppUpdateDialogListener implements OnUpdateActionListener {
	final AppUpdateResponseHandler owner;

	AppUpdateDialogListener(AppUpdateResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdateAction(View v, int action) {
		if (action == 0) {
			PreferenceHelper helper = new PreferenceHelper(owner.main.context);
			helper.putBoolean("backstage_update", true);
		}
	}
}
