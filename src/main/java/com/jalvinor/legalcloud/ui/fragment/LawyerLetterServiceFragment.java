/*
 * Lists the logged-in customer's lawyer letters in an ExpandListView. Its refresh, load-more and
 * item-click listeners and its list callbacks share the lawyerLetters, adapter and listView
 * fields. loadLawyerLetters sends the request, and LawyerLetterListCallback fills the list.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.LawyerLetterAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LawyerLetterServiceFragment extends BaseFragment {
	
	ArrayList lawyerLetters;
	LawyerLetterAdapter adapter;
	ExpandListView listView;
	
	long utid;
	
	@Override
	void createView(LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.lawyer_letter_service, null);
		this.listView = (ExpandListView) view.findViewById(R.id.lv_lawyer_letter);
	}
	
	@Override
	void bindEvents() {
		listView.setFootVisible(View.INVISIBLE);
		listView.setOnRefreshListener(new LawyerLetterRefreshListener(this));
		listView.setOnMoreListener(new LawyerLetterLoadMoreListener(this));
		listView.setOnItemClickListener(new LawyerLetterItemClickListener(this));
		// utid is taken from the hosting activity's intent only when its push_type extra is 252;
		// otherwise it keeps 0 or whatever setUtid stored.
		if(getActivity().getIntent() != null && getActivity().getIntent().getIntExtra("push_type", 0) == 252) {
			this.utid = getActivity().getIntent().getLongExtra("utid", 0);
		}
		listView.setAdapter(null);
		listView.startRefresh();
	}
	
	@Override
	public void onClick(View view) {
		
	}
	
	final void loadLawyerLetters() {
		// When checkLogin is false no request goes out, so neither callback completes the list's
		// refresh.
		if(!SessionManager.checkLogin(context)){
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
		HttpClient.request("http://www.docsite.example/lsh/lsh_list!appLshList.action", params, new LawyerLetterListCallback(this), new LawyerLetterListErrorCallback(this));
	}
	
	/**
	 * Before an adapter exists, the list callback applies utid when it builds one.
	 */
	public void setUtid(long utid) {
		this.utid = utid;
		if(adapter != null) {
			adapter.setSelectedLawyerId(utid);
			adapter.notifyDataSetChanged();
		}
	}
}
