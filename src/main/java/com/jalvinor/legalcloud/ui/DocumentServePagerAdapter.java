/*
 * Two-tab pager for DocumentServe. The constructor sizes owner.fragments to the title count.
 * getItem creates each fragment on its first request and caches it there, so DocumentServeReceiver
 * can reach the live tabs by index.
 */
package com.jalvinor.legalcloud.ui;

import android.support.v4.app.Fragment;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.ui.fragment.LawyerLetterServiceFragment;
import com.jalvinor.legalcloud.ui.fragment.ServiceListFragment;

class DocumentServePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private final String[] titles;

	final DocumentServe owner;

	public DocumentServePagerAdapter(DocumentServe documentServe, android.support.v4.app.FragmentManager fm) {
		super(fm);
		
		owner = documentServe;

		// Two titles, so getCount is 2 and the pager asks only for positions 0 and 1.
		titles = new String[] { documentServe.getString(R.string.contract_service), documentServe.getString(R.string.lawyer_letter_service) };

		// Replaces the array each time an adapter is built, dropping fragments cached by an
		// earlier adapter.
		documentServe.fragments = new Fragment[titles.length];
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		// 合同起草列表fragment
		case 0:
			if (owner.fragments[position] == null) {
				owner.fragments[position] = new ServiceListFragment();
			}
			break;
		// 律师函服务fragment
		case 1:
			if (owner.fragments[position] == null) {
				owner.fragments[position] = new LawyerLetterServiceFragment();
			}
			break;
		default:
			break;
		}
		return owner.fragments[position];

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
