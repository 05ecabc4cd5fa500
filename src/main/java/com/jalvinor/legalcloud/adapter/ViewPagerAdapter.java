/*
 * Pages through a fixed array of views built in advance. Each page is the view at its index, added
 * to the pager container when shown and removed when discarded, so the same view objects are
 * reused rather than created again.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerAdapter extends PagerAdapter {

	private View[] views;
	private Context context;

	public ViewPagerAdapter(Context context, View[] views) {
		this.context = context;
		this.views = views;

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove a view before it is added
		// here again.
		container.addView(views[position]);
		return views[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views[position]);

	}



	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the key for the page.
		return view == object;
	}
}
