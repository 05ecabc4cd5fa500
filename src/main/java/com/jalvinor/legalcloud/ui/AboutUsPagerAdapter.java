/*
 * Supplies the four tabbed pages of the about-us screen. Titles are read from string resources
 * once in the constructor. getItem builds each page fragment on its first request and caches it in
 * an array with one slot per title, so getCount and getPageTitle agree with the pages.
 */
package com.jalvinor.legalcloud.ui;

import android.support.v4.app.Fragment;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.ui.fragment.AllianceFragment;
import com.jalvinor.legalcloud.ui.fragment.CompanyProfileFragment;
import com.jalvinor.legalcloud.ui.fragment.ContactUsFragment;
import com.jalvinor.legalcloud.ui.fragment.TeamFragment;

// 关于我们页面的ViewPager Adapter
class AboutUsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final AboutUs activity;
	private final String titles[];// titles
	private Fragment fragments[] = null;// pager列表

	public AboutUsPagerAdapter(AboutUs aboutUs, android.support.v4.app.FragmentManager fm) {
		super(fm);
		activity = aboutUs;
		titles = new String[] {
				activity.getString(R.string.company_profile),
				activity.getString(R.string.team),
				activity.getString(R.string.alliance),
				activity.getString(R.string.contact_us) };
		// One cache slot per title, each null until getItem fills it.
		fragments = new Fragment[titles.length];
	}

	@Override
	public Fragment getItem(int index) {
		// Indexes 0 to 3 map to company profile, team, alliance and contact pages. Any other index
		// falls through to the return and throws ArrayIndexOutOfBoundsException.
		switch (index) {
		case 0:
			if (fragments[index] == null) {
				fragments[index] = new CompanyProfileFragment();
			}
			break;
		case 1:
			if (fragments[index] == null) {
				fragments[index] = new TeamFragment();
			}
			break;
		case 2:
			if (fragments[index] == null) {
				fragments[index] = new AllianceFragment();
			}
			break;
		case 3:
			if (fragments[index] == null) {
				fragments[index] = new ContactUsFragment();
			}
			break;
		}
		return fragments[index];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
