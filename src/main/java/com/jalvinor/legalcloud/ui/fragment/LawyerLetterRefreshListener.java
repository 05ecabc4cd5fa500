package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnRetryListener;

import java.util.ArrayList;

class LawyerLetterRefreshListener implements OnRetryListener {
	
	final LawyerLetterServiceFragment fragment;
	
	LawyerLetterRefreshListener(LawyerLetterServiceFragment activity) {
		this.fragment = activity;
	}
	
	@Override
	public void onRetry() {
		fragment.adapter = null;
		fragment.lawyerLetters = new ArrayList();
		fragment.loadLawyerLetters();
	}
}
