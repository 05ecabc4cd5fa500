/*
 * Appends a pushed message to the open consultation screen.
 */
package com.jalvinor.legalcloud.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvinor.legalcloud.model.Product;

/**
 * 广播
 */
class ConsultDetailReceiver extends BroadcastReceiver {

	final ConsultDetail owner;

	ConsultDetailReceiver(ConsultDetail consultDetail) {
		owner = consultDetail;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.jalvinor.legalcloud.consult.receiver")) {
			Product consultBean = (Product) intent.getSerializableExtra("consult_bean");
			// Dropped unless the adapter and list already exist, so a push that arrives before the
			// first history load is not shown; add puts it last, as the newest.
			if (consultBean != null && owner.consultAdapter != null && owner.consultItems != null) {
				owner.consultItems.add(consultBean);
				owner.consultAdapter.notifyDataSetChanged();
			}
		}
	}
}
