/*
 * Takes case_source_id from the case commission broadcast, stores it on the owner and refreshes
 * the list.
 */
package com.jalvinor.legalcloud.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收案源id的广播
 */
class CaseCommissionSourceReceiver extends BroadcastReceiver {

	final CaseCommissionList owner;

	CaseCommissionSourceReceiver(CaseCommissionList commissionList) {
		owner = commissionList;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.jalvinor.legalcloud.casecommission.receiver")) {
			// A missing extra yields 0, which still overwrites caseSourceId but starts no refresh,
			// because only positive ids pass the check below.
			owner.caseSourceId = intent.getLongExtra("case_source_id", 0);
			if (owner.caseSourceId > 0) {
				owner.refreshList();
			}
		}
	}
}
