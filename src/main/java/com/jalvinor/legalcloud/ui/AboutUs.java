/*
 * Shows the about-us screen: a ViewPager filled by AboutUsPagerAdapter, with tabs drawn by a
 * PagerSlidingTabStrip, plus a back button. onCreate must set the layout before initViews looks up
 * the views, and initViews must run before initData, which uses them.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.ui.fragment.BaseActivity;
import com.jalvinor.legalcloud.views.PagerSlidingTabStrip;

/**
 * about us activity
 *
 */
public class AboutUs extends BaseActivity {
	private PagerSlidingTabStrip pagerStrip;
	private ViewPager viewPager;
	private ImageButton backButton;

	protected void initViews() {
		pagerStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_about_us);
		viewPager = (ViewPager) findViewById(R.id.vp_about_us);
		backButton = (ImageButton) findViewById(R.id.ib_left);
		backButton.setOnClickListener(this);
	}

	protected void initData() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.about_us);

		viewPager.setAdapter(new AboutUsPagerAdapter(this, getSupportFragmentManager()));
		// The strip is attached after the adapter is set, because it builds its tabs from the
		// pager's adapter.
		pagerStrip.setViewPager(viewPager);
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
		setContentView(R.layout.about_us);
		initViews();
		initData();
	}

}
