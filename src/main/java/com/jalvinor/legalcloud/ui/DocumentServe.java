/*
 * Hosts a two-tab pager of document-service pages and picks the starting tab from the launching
 * intent. onCreate inflates the layout, then initView binds the tab strip, pager and back button,
 * and initData reads the push extras, attaches DocumentServePagerAdapter and links the strip to
 * the pager. initView must run first because initData uses the views it binds. While the screen is
 * in the foreground, a DocumentServeReceiver listens for one broadcast action: it is registered in
 * onResume and unregistered in onPause.
 */
package com.jalvinor.legalcloud.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.ui.fragment.BaseActivity;
import com.jalvinor.legalcloud.views.PagerSlidingTabStrip;

public class DocumentServe extends BaseActivity {

	Fragment[] fragments = null;

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	private ImageButton backButton;

	private DocumentServeReceiver pushReceiver;
	/**
	 * Stays 0 when the intent has no "push_type" extra, and 0 leads to the first tab.
	 */
	private int pushType = 0x00;

	private long utid = 0l;

	protected void initView() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_document);
		viewPager = (ViewPager) findViewById(R.id.vp_document);
		backButton = (ImageButton) findViewById(R.id.ib_left);
		backButton.setOnClickListener(this);
	}

	protected void initData() {

		((TextView)findViewById(R.id.tv_title)).setText(R.string.document_service);

		if (getIntent() != null) {
			pushType = getIntent().getIntExtra("push_type", 0x00);
			utid = getIntent().getLongExtra("utid", 0l);
			AppLogger.error("pushUTid = "+utid);
		}
		// The strip is linked only after the pager has its adapter, and the start page is chosen
		// last, once the pages exist.
		viewPager.setAdapter(new DocumentServePagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		if (pushType == 252) { // 推送类型 252 时显示第二页
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_service);

		initView();
		initData();
	}

	@Override
	protected void onPause() {
		// The receiver is registered again on every onResume, so each pause must unregister it to
		// keep registrations paired.
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (pushReceiver == null) {
			// Created once and reused across pause/resume cycles.
			pushReceiver = new DocumentServeReceiver(this);
		}
		IntentFilter filter = new IntentFilter("com.jalvinor.legalcloud.documentserve.receiver");
		registerReceiver(pushReceiver, filter);

		super.onResume();
	}

}
