/*
 * Shows a static team page: createView inflates the team layout into the inherited view field, and
 * bindEvents and onClick are empty.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvinor.legalcloud.R;

/**
 * 法律服务团队
 */
@SuppressLint("SdCardPath")
public class TeamFragment extends BaseFragment {

	@Override
	void bindEvents() {

	}

	@Override
	void createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.team, null);
	}

	@Override
	public void onClick(View v) {

	}

}
