/*
 * When the list request fails, only completes the list view's refresh, so the refresh ends; the
 * letters and adapter are left unchanged.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class LawyerLetterListErrorCallback extends ErrorCallback {
	
	final LawyerLetterServiceFragment fragment;
	
	LawyerLetterListErrorCallback(LawyerLetterServiceFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onError(ApiError error) {
		fragment.listView.completeRefresh();
	}
}
