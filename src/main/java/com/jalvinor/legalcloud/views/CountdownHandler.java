/*
 * Treats each message's what value as a count rising toward 60 for its RecordDialog owner and logs
 * every value it receives.
 */
package com.jalvinor.legalcloud.views;

import android.os.Handler;
import android.os.Message;

import com.jalvinor.legalcloud.json.AppLogger;

class CountdownHandler implements Handler.Callback
{
	final RecordDialog owner;

	CountdownHandler(RecordDialog dialog)
	{
		owner = dialog;
	}

	public boolean handleMessage(Message msg)
	{
		AppLogger.error((new StringBuilder("----")).append(msg.what).toString());
		// At 60 or more the owner's listener, if set, gets the finish button with action 1. From 5
		// to 59 the record text shows 60 minus the count, so 15 shows 45. Below 5 nothing changes.
		// Returning false lets the Handler's own handleMessage run as well.
		if (msg.what >= 60)
		{
			if (owner.listener != null)
				owner.listener.onActionSelected(owner.finishButton, 1);
		} else
		if (msg.what >= 5)
			owner.recordText.setText((new StringBuilder("\u8FD8\u53EF\u4EE5\u5F55\u5236")).append(60 - msg.what).append("\u79D2").toString());
		return false;
	}
}
