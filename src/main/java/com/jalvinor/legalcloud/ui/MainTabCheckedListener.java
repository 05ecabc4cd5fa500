/*
 * Forwards each checked tab id from the main screen's radio group straight to Main.selectTab, with
 * no logic of its own.
 */
package com.jalvinor.legalcloud.ui;

import android.widget.RadioGroup;

class MainTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final Main main;

	MainTabCheckedListener(Main main) {
		this.main = main;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int tabId) {
		this.main.selectTab(tabId);
	}
}
