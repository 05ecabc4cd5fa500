/*
 * Routes a tap in ShareDialog's grid to the matching share helper, creating it on first use, then
 * dismisses the dialog whatever was tapped.
 */
package com.jalvinor.legalcloud.views;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener
	implements AdapterView.OnItemClickListener
{
	final ShareDialog dialog;

	ShareItemClickListener(ShareDialog shareDialog)
	{
		dialog = shareDialog;
	}

	public void onItemClick(AdapterView view, View v, int which, long id)
	{
		switch (which)
		{
		case 0:
		case 1:
			if (dialog.wxShare == null)
				dialog.wxShare = new com.jalvinor.legalcloud.share.WeChatShare(dialog.context);
			// Positions 0 and 1 share wxShare; the position itself is passed on, so the helper
			// receives which of the two was tapped.
			dialog.wxShare.shareWebpage(dialog.extras, which);
			break;

		case 2:
			if (dialog.sinaShare == null)
				dialog.sinaShare = new com.jalvinor.legalcloud.share.WeiboShare(dialog.context);
			// Without a valid session it authorizes first, and WeiboAuthCallback shares once
			// authorization succeeds. The dialog's context must be an Activity here and in case 3,
			// or the cast throws ClassCastException.
			if (dialog.sinaShare.isSessionValid())
				dialog.sinaShare.shareStatus(dialog.extras);
			else
				dialog.sinaShare.authorize((Activity)dialog.context, new WeiboAuthCallback(this));
			break;

		case 3:
			if (dialog.qqShare == null)
				dialog.qqShare = new com.jalvinor.legalcloud.share.QqShare();
			dialog.qqShare.shareToQq((Activity)dialog.context, dialog.extras);
			break;
		}
		dialog.dismiss();
	}
}
