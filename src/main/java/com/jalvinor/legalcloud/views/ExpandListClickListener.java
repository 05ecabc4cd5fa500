package com.jalvinor.legalcloud.views;

import android.view.View;

/**
 * Forwards a tap on its view to ExpandListView.triggerLoadMore.
 */
class ExpandListClickListener
	implements View.OnClickListener
{
	final ExpandListView list;

	ExpandListClickListener(ExpandListView pexpandlistview)
	{
		list = pexpandlistview;
	}

	public void onClick(View v)
	{
		list.triggerLoadMore();
	}
}
