/*
 * Runs after sinaShare authorization succeeds and shares the dialog's extras through the same
 * sinaShare helper.
 */
package com.jalvinor.legalcloud.views;

class WeiboAuthCallback
	implements com.jalvinor.legalcloud.share.ShareCallback
{
	final ShareItemClickListener listener;

	WeiboAuthCallback(ShareItemClickListener clickListener)
	{
		listener = clickListener;
	}

	public void onSuccess()
	{
		listener.dialog.sinaShare.shareStatus(listener.dialog.extras);
	}
}
