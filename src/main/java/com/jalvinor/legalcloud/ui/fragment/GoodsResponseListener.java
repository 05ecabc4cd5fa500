/*
 * Applies a goods list response to GoodsListFragment and always ends its refresh. handleResponse
 * parses the result status, then the category pack, saves the raw JSON for unfiltered requests,
 * and either attaches a new adapter or notifies the existing one.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.adapter.SpecialLawAdapter;
import com.jalvinor.legalcloud.database.LocalStore;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class GoodsResponseListener implements ResponseCallback {

	final GoodsListFragment fragment;

	GoodsResponseListener(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object responseObj, ApiRequest request) {
		// Relies on the HTTP layer delivering a JSONObject; any other type makes this cast throw.
		handleResponse((JSONObject) responseObj, request);
	}

	public void handleResponse(JSONObject body, ApiRequest request) {
		final ToastNotice message = ResponseParser.parseResultStatus(body);
		// Data is applied only when a status exists, showResult returns true and the mode is 0.
		if (message != null && message.showResult(fragment.context, body)
				&& message.getMode() == 0) {
			fragment.goodsList = ResponseParser.parseCategoryPack(body);
			if (fragment.goodsList != null && fragment.goodsList.getItems() != null) {
				// Only the unfiltered list, where serverObj and serverField are 0, is cached.
				if (fragment.serverObj == 0 && fragment.serverField == 0)
					LocalStore.saveGoods(body.toString(), 0);
				fragment.goods = fragment.goodsList.getItems();
				// After a refresh the adapter is null, so a new one is built and set on the list;
				// otherwise the existing one is only notified.
				if (fragment.adapter == null) {
					fragment.adapter = new SpecialLawAdapter(fragment.goodsList,
							fragment.context);
					fragment.listView.setAdapter(fragment.adapter);
				} else {
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
		// Runs whether or not data was applied, so a rejected status or null items still end the
		// refresh.
		fragment.listView.completeRefresh();
	}

}
