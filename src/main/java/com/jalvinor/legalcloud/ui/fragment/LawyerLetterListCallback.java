/*
 * Handles a lawyer-letter list reply. On a mode-0 result it appends the parsed items to the
 * fragment's list, then builds or refreshes the adapter with the current utid. The list's refresh
 * is completed on every path.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.adapter.LawyerLetterAdapter;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import java.util.ArrayList;

import org.json.JSONObject;

class LawyerLetterListCallback implements ResponseCallback {
	final LawyerLetterServiceFragment fragment;
	
	LawyerLetterListCallback(LawyerLetterServiceFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(Object response, ApiRequest request) {
		handleListResponse((JSONObject)response, request);
	}
	
	public void handleListResponse(JSONObject jsonObject, ApiRequest request) {
		ToastNotice notice = ResponseParser.parseResultStatus(jsonObject);
		if( notice==null || !notice.showResult(fragment.context, jsonObject) ){
		}else if( notice.getMode()==0 ){
			ArrayList addedLetters = ResponseParser.parseDocumentStatusList(jsonObject);
			if(addedLetters!=null ){
				// Because items are appended, each load-more adds to what is already shown; the
				// refresh listener clears the list and adapter first.
				fragment.lawyerLetters.addAll(addedLetters);
			}
			// A null adapter, as left by a refresh, causes a new adapter to be built and attached
			// to the list view.
			if( fragment.adapter==null ){
				fragment.adapter = new LawyerLetterAdapter(fragment.lawyerLetters, fragment.context);
				fragment.adapter.setSelectedLawyerId(fragment.utid);
				fragment.listView.setAdapter(fragment.adapter);
			}else {
				fragment.adapter.setSelectedLawyerId(fragment.utid);
				fragment.adapter.notifyDataSetChanged();
			}
		}
		
		fragment.listView.completeRefresh();
	}
}
