/*
 * Shows a pull-to-refresh goods list, filling it from a locally stored JSON copy first and from
 * the server when no usable copy exists. bindEvents resets both filter values, wires refresh and
 * item-click listeners, and starts a refresh only when loadCache returns false. The response,
 * error, refresh and click listeners in this package read and replace listView, goodsList, goods
 * and adapter directly, so these fields are state shared with them.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.SpecialLawAdapter;
import com.jalvinor.legalcloud.database.LocalStore;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.Notice;
import com.jalvinor.legalcloud.model.ServiceGroup;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Special law.
 */
@SuppressLint("SdCardPath")
public class GoodsListFragment extends BaseFragment {

	ExpandListView listView;
	ServiceGroup goodsList;
	/**
	 * Item list read by the click listener; set from goodsList.getItems() on each successful load
	 * and to an empty list when a refresh starts.
	 */
	ArrayList goods;
	SpecialLawAdapter adapter;
	/**
	 * Filter values sent with every request; bindEvents resets both to 0.
	 */
	int serverObj;
	long serverField;

	/**
	 * Load from cache.
	 */
	private boolean loadCache() {
		// Returns true only when stored JSON parses and yields non-null items; an empty string, a
		// JSONException or null items leave it false, which makes bindEvents request from the
		// server.
		boolean hasCache = false;
		final String json = LocalStore.loadGoods(0);
		final boolean isJsonEmpty = TextUtils.isEmpty(json);
		try {
			if (!isJsonEmpty) {
				goodsList = ResponseParser.parseCategoryPack(new JSONObject(json));
				if (goodsList != null && goodsList.getItems() != null) {
					goods = goodsList.getItems();
					// A new adapter, built over goodsList rather than goods, is attached only when
					// none exists yet.
					if (adapter == null) {
						adapter = new SpecialLawAdapter(goodsList, context);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					hasCache = true;
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return hasCache;
	}

	/**
	 * Get special law list.
	 */
	final void requestGoods() {
		// Both filters are sent as strings; after a category pick, serverField holds that
		// category's timestamp.
		final Map params = new HashMap();
		params.put("serverObj", String.valueOf(serverObj));
		params.put("serverField", String.valueOf(serverField));
		HttpClient.request("http://www.service.example/product/wapgoods!appGoodsList.action", params, new GoodsResponseListener(this), new GoodsErrorListener(this));
	}

	@Override
	void bindEvents() {
		listView.setOnRefreshListener(new GoodsRefreshListener(this));
		listView.setOnItemClickListener(new GoodsItemClickListener(this));
		serverObj = 0;
		serverField = 0;
		// Any adapter from an earlier binding is detached before the cache or the network fills
		// the list.
		listView.setAdapter(null);
		if (!loadCache())
			listView.startRefresh();
	}

	@Override
	void createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.special_law, null);
		listView = (ExpandListView) view.findViewById(R.id.lv_special_law);
		final View footer = LayoutInflater.from(getActivity()).inflate(R.layout.navigation_bootom_spacing, null);
		listView.addFooterView(footer);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 507 with RESULT_OK and non-null data; every other result is
		// ignored.
		if (requestCode == 507 && resultCode == Activity.RESULT_OK && data != null) {
			final Notice category = (Notice) data
					.getSerializableExtra("goods_category");
			if (category != null) {
				// The picked category's timestamp becomes the serverField filter; when it is
				// non-zero, the refreshed result is not written to the cache.
				serverField = category.getTimestamp();
				listView.setAdapter(null);
				listView.startRefresh();
			}
		}
	}

}
