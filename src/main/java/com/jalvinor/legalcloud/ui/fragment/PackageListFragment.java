/*
 * Shows the coupon package list, filling it from a cached JSON copy first and requesting from the
 * server when none is usable. bindEvents needs listView from createView to hide the footer, wire
 * refresh, load-more and item-click listeners, and start a refresh when loadCache fails. The
 * listeners in this package read and replace listView, packages and adapter directly.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.CouponPackageAdapter;
import com.jalvinor.legalcloud.database.LocalStore;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupon package.
 */
@SuppressLint("SdCardPath")
public class PackageListFragment extends BaseFragment {

	ExpandListView listView;
	ArrayList packages;
	CouponPackageAdapter adapter;

	/**
	 * Load from cache.
	 */
	private boolean loadCache() {
		// True only when the cached JSON parses to a non-empty list; an empty string, a
		// JSONException or an empty list all return false, which makes bindEvents start a refresh.
		boolean hasCache = false;
		final String json = LocalStore.loadPackage(0);
		final boolean isJsonEmpty = TextUtils.isEmpty(json);
		try {
			if (!isJsonEmpty) {
				packages = ResponseParser.parsePackList(new JSONObject(json));
				if (packages != null && !packages.isEmpty()) {
					if (adapter == null) {
						adapter = new CouponPackageAdapter(packages, context);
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
	 * Get package list.
	 */
	final void requestPackages() {
		final Map params = new HashMap();
		// The only parameter is saleType fixed to "1", so load-more sends the identical request.
		params.put("saleType", "1");
		HttpClient.request("http://www.service.example/product/wappack!appPackList.action", params,
				new PackageResponseListener(this), new PackageErrorListener(this));
	}

	@Override
	void bindEvents() {
		// The footer is set invisible before any data loads.
		listView.setFootVisible(View.INVISIBLE);
		listView.setOnRefreshListener(new PackageRefreshListener(this));
		listView.setOnMoreListener(new PackageMoreListener(this));
		listView.setOnItemClickListener(new PackageItemClickListener(this));
		listView.setAdapter(null);
		if (!loadCache())
			listView.startRefresh();
	}

	@Override
	void createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.coupon_package, null);
		listView = (ExpandListView) view.findViewById(R.id.lv_coupon_package);
		final View footer = LayoutInflater.from(getActivity()).inflate(R.layout.navigation_bootom_spacing, null);
		listView.addFooterView(footer);
	}

	@Override
	public void onClick(View v) {

	}

}
