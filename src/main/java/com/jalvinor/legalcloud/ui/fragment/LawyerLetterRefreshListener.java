/*
 * Refresh handler that drops the adapter and replaces the letters list with an empty one before
 * reloading, so the list callback builds a fresh adapter.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnRetryListener;

import java.util.ArrayList;

class LawyerLetterRefreshListener implements OnRetryListener {
	
	final LawyerLetterServiceFragment fragment;
	
	LawyerLetterRefreshListener(LawyerLetterServiceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRetry() {
		fragment.adapter = null;
		fragment.lawyerLetters = new ArrayList();
		fragment.loadLawyerLetters();
	}
}
