/*
 * Error callback bound to HomeFragment that prints an empty line to standard output and makes no
 * other change.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class AllianceErrorCallback extends ErrorCallback {
	
	final HomeFragment fragment;
	
	AllianceErrorCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onError(ApiError error) {
		System.out.println("");
	}
	
}
