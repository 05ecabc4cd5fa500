/*
 * Load-more handler that calls loadLawyerLetters again without clearing anything, so new results
 * are appended to the current list.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.views.OnConfirmListener;

class LawyerLetterLoadMoreListener implements OnConfirmListener {
	
	final LawyerLetterServiceFragment fragment;
	
	LawyerLetterLoadMoreListener(LawyerLetterServiceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onConfirm() {
		fragment.loadLawyerLetters();
	}
}
