/*
 * Debug-only screen whose whole content is an empty ListView built in code. When MyApp.isDebug is
 * false, it closes as soon as it is created.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * 选择网络环境
 * 
 */
public class NetChoose extends BaseActivity {

	private ListView listView;

	@Override
	protected void initViews() {
		// isDebug defaults to false in MyApp, so outside debug mode this screen always closes at
		// once.
		if (!MyApp.isDebug) {
			onBackPressed();
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(context);

		setContentView(listView);
		initViews();

		initData();
	}

}
