/*
 * Shows the logged-in user's orders for one status in a pull-to-refresh list, paging through the
 * order list endpoint. The refresh, load-more and item-click listeners share the fragment's
 * package-private fields. Refresh resets bills, page and adapter, loadPage sends the request, and
 * BillLoadListener appends the results and advances page.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.BillAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BillFragment extends BaseFragment {
	ExpandListView billList;
	BillAdapter adapter;
	ArrayList bills;
	TextView emptyHint;
	int page = 1;
	private int status = 2;

	public BillFragment() {
	}

	/**
	 * The status is also written to the arguments, so a fragment recreated through the empty
	 * constructor gets it back in createView.
	 */
	public BillFragment(int status) {
		this.status = status;
		setArguments(new Bundle());
		getArguments().putInt("status", status);
	}

	final void loadPage() {
		// Without a login, no request is sent.
		if (SessionManager.checkLogin(context)) {
			emptyHint.setVisibility(View.GONE);
			HashMap params = new HashMap();
			// status 2 lists all orders without a status filter
			if (status != 2) {
				params.put("status", String.valueOf(status));
			}
			params.put("customer_Id",
					String.valueOf(SessionManager.getUser().getCustomerId()));
			// page is only advanced by BillLoadListener after a non-empty result, so repeating a
			// load asks for the same page again.
			params.put("rs.p_curPage", String.valueOf(page));
			HttpClient.request("http://www.lawservice.example/order/order!appOrderList.action", params, new BillLoadListener(this),
					new BillErrorListener(this));
		}
	}

	@Override
	void bindEvents() {

		billList.setOnRefreshListener(new BillRefreshListener(this));
		billList.setOnMoreListener(new BillLoadMoreListener(this));
		billList.setOnItemClickListener(new BillItemClickListener(this));
		resetList();
	}

	@Override
	void createView(LayoutInflater inflater) {
		if (getArguments() != null)
			status = getArguments().getInt("status", status);
		// The content container is passed only for layout parameters; attachToRoot is false, so
		// the view is returned by onCreateView rather than added here.
		view = inflater.inflate(R.layout.bill, (ViewGroup) getActivity()
				.findViewById(R.id.fl_content), false);
		billList = (ExpandListView) view.findViewById(R.id.lv_bill);
		emptyHint = (TextView) view.findViewById(R.id.tv_hint_not_find);
		emptyHint.setVisibility(View.GONE);
		emptyHint.setOnClickListener(this);
	}

	public void resetList() {
		// Skipped while a refresh is already running; clearing the adapter empties the display
		// until the new first page arrives.
		if (billList != null && !billList.isRefreshing()) {
			billList.setAdapter(null);
			billList.startRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == emptyHint) {
			billList.startRefresh();
		}
	}
	
	  @Override
	  public void onResume() {
	    super.onResume();
	  }
		
}
