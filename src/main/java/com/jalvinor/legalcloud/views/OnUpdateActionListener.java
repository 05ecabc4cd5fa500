/*
 * Receives UpdateDialog clicks with the clicked button and its tag, 0 or 1.
 */
package com.jalvinor.legalcloud.views;

import android.view.View;

public interface OnUpdateActionListener
{
	public abstract void onUpdateAction(View view, int tag);
}
