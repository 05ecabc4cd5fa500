/*
 * Fragment that only inflates the alliance layout; it binds no events and ignores clicks.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvinor.legalcloud.R;

@SuppressLint("SdCardPath")
public class AllianceFragment extends BaseFragment {
	
	@Override
	void createView(LayoutInflater layoutInflater) {
		// With a null root, the layout parameters on the layout's top view are not applied.
		view = layoutInflater.inflate(R.layout.alliance, null);
	}
	
	@Override
	void bindEvents() {

	}
	
	@Override
	public void onClick(View view) {
		
	}
}
