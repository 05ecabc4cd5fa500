package com.jalvinor.legalcloud.views;

import android.view.View;

/**
 * Reports an action on a view. The int picks the action; CountdownHandler sends 1 at the limit.
 */
public interface ViewActionListener
{
	public abstract void onActionSelected(View view, int action);
}
