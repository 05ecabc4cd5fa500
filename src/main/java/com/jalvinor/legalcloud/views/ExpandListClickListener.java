/*
 * Forwards every click on the view it is attached to into triggerLoadMore of its ExpandListView.
 */
package com.jalvinor.legalcloud.views;

import android.view.View;

class ExpandListClickListener
	implements View.OnClickListener
{
	final ExpandListView list;

	ExpandListClickListener(ExpandListView listView)
	{
		list = listView;
	}

	public void onClick(View v)
	{
		list.triggerLoadMore();
	}
}
