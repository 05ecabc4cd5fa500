/*
 * Shows a static company profile page: createView inflates the company_profile layout into the
 * inherited view field, and neither bindEvents nor onClick does anything.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvinor.legalcloud.R;

/**
 * 公司简介.
 */
@SuppressLint("SdCardPath")
public class CompanyProfileFragment extends BaseFragment {

	@Override
	void bindEvents() {

	}

	@Override
	void createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.company_profile, null);
	}

	@Override
	public void onClick(View v) {

	}

}
