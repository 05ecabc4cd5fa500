/*
 * Product screen with two tabs in a ViewPager driven by ProductPagerAdapter, which records the
 * page fragments in pageFragments. The right-hand screen button opens GoodsScreenGrade01 for a
 * result, and ProductPageChangeListener shows the button only on the second tab.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.ui.GoodsScreenGrade01;
import com.jalvinor.legalcloud.views.PagerSlidingTabStrip;

public class ProductFragment extends BaseFragment {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	Button screenButton;
	Fragment[] pageFragments = null;

	@Override
	void bindEvents() {
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setText(R.string.product_legal);
		screenButton.setText(R.string.product_screen);
		screenButton.setOnClickListener(this);
		// Hidden here because the first tab is selected at start; the page listener shows it again
		// on tab 1.
		screenButton.setVisibility(View.GONE);
		viewPager.setAdapter(new ProductPagerAdapter(this, getActivity().getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new ProductPageChangeListener(this));
		viewPager.setCurrentItem(0);
	}

	@Override
	void createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.product, null);
		view.findViewById(R.id.ib_left).setVisibility(View.INVISIBLE);
		screenButton = (Button) view.findViewById(R.id.bt_right);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.psts_product);
		viewPager = (ViewPager) view.findViewById(R.id.vp_product);
		screenButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.error("product onActivityResult");
		// The result reaches this fragment because it started the activity, so it is passed on by
		// hand to the goods page under the same request code 507.
		if (requestCode == 507 && pageFragments != null
				&& pageFragments[1] != null) {// 商品
			pageFragments[1]
					.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == screenButton) {
			startActivityForResult(new Intent(context, GoodsScreenGrade01.class),
					507);
		}
	}

}
