/*
 * Shows the logged-in user's service list, always loading from the server rather than a cache.
 * bindEvents wires refresh, load-more and item-click listeners, may take a selected utid from the
 * hosting activity's intent, and then starts a refresh. The response listener appends into
 * services and applies utid to the adapter as its selected id.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.LawyerLetterAdapter2;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Service list.
 */
@SuppressLint("SdCardPath")
public class ServiceListFragment extends BaseFragment {

	ExpandListView listView;
	ArrayList services;
	LawyerLetterAdapter2 adapter;
	/**
	 * Id of the entry to mark as selected; 0 unless a push intent or setUtid sets it.
	 */
	public long utid;

	/**
	 * Get service list.
	 */
	final void requestServices() {
		// When checkLogin returns false, no request is sent and neither listener runs.
		if (SessionManager.checkLogin(context)) {
			final Map params = new HashMap();
			params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
			HttpClient.request("http://www.service.example/doc/service_list!appServerList.action", params, new ServiceResponseListener(this), new ServiceErrorListener(this));
		}
	}

	@Override
	void bindEvents() {
		listView.setFootVisible(View.INVISIBLE);
		listView.setOnRefreshListener(new ServiceRefreshListener(this));
		listView.setOnMoreListener(new ServiceMoreListener(this));
		listView.setOnItemClickListener(new ServiceItemClickListener(this));
		// Only a push_type of 251 copies the intent's utid; a missing utid extra yields 0.
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().getIntExtra("push_type", 0) == 251) {
			utid = getActivity().getIntent().getLongExtra("utid", 0);
		}
		listView.setAdapter(null);
		listView.startRefresh();
	}

	public void setUtid(long newUtid) {
		utid = newUtid;
		// Before the first response there is no adapter; the response listener applies utid when
		// it builds one.
		if (adapter != null) {
			adapter.setSelectedId(utid);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	void createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.constract_serve, null);
		listView = (ExpandListView) view.findViewById(R.id.lv_constract);
	}

	@Override
	public void onClick(View v) {

	}

}
