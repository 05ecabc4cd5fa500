/*
 * Shows the user's orders as swipeable pages inside a ViewPager, with a PagerSlidingTabStrip as
 * the tab bar above it. OrderTabAdapter supplies the pages, and OrderTabPageListener receives page
 * changes through the tab strip. The first page is shown on open.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.ui.fragment.BaseActivity;
import com.jalvinor.legalcloud.views.PagerSlidingTabStrip;

public class MyOrderList extends BaseActivity {
	private ImageButton backButton;

	/**
	 * viewpager滑动控件
	 */
	private ViewPager viewPager;
	/**
	 * viewpagertab 导航标签栏
	 */
	private PagerSlidingTabStrip tabStrip;

	Fragment pages[] = null;

	@Override
	protected void initView() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_bill);
		viewPager = (ViewPager) findViewById(R.id.vp_bill);
		backButton = (ImageButton) findViewById(R.id.ib_left);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(R.string.my_bill);
		OrderTabAdapter adapter = new OrderTabAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// With a limit of 3, up to three pages on each side of the current one stay attached, so
		// swiping between them does not rebuild them.
		viewPager.setOffscreenPageLimit(3);
		// 绑定Tab和ViewPager

		tabStrip.setViewPager(viewPager);
		// The page-change listener is registered on the tab strip after setViewPager, not directly
		// on the ViewPager.
		tabStrip.setOnPageChangeListener(new OrderTabPageListener(this));
		// 设置默认页
		viewPager.setCurrentItem(0);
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
		setContentView(R.layout.my_bill);
		initView(); // 获取控件，绑定监听
		initData();
	}

}
