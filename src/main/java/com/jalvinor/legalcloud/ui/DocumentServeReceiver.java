/*
 * Routes a pushed utid to the matching DocumentServe tab: push type 251 goes to the contract list
 * fragment in slot 0, and 252 goes to the lawyer letter fragment in slot 1.
 */
package com.jalvinor.legalcloud.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.ui.fragment.LawyerLetterServiceFragment;
import com.jalvinor.legalcloud.ui.fragment.ServiceListFragment;

/**
 * 广播
 */
class DocumentServeReceiver extends BroadcastReceiver {

	final DocumentServe owner;

	DocumentServeReceiver(DocumentServe documentServe) {
		owner = documentServe;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 处理推送过来的消息
		if (intent.getAction().equals("com.jalvinor.legalcloud.documentserve.receiver")) {
			int type = intent.getIntExtra("push_type", 0);
			// A missing utid defaults to 0 and is still passed on.
			long utid = intent.getLongExtra("utid", 0);
			AppLogger.error(utid + "");

			switch (type) {
			case 251:
				// The array and slot checks skip the push when the pager has not yet created that
				// tab; any other push type is ignored.
				if (owner.fragments != null && owner.fragments[0] != null) {
					// 传utid给列表Fragment
					((ServiceListFragment) owner.fragments[0]).setUtid(utid);
				}
				break;
			case 252:
				if (owner.fragments != null && owner.fragments[1] != null) {
					// 传utid给律师函服务Fragment
					((LawyerLetterServiceFragment) owner.fragments[1]).setUtid(utid);
				}
				break;
			}
		}
	}
}
