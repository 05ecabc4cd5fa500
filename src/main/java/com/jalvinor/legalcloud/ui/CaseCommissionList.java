/*
 * Lists the user's case commissions in an ExpandListView whose refresh and item-click listeners,
 * like the list request's callbacks, receive this activity. The case_source_id extra picks the
 * item the adapter marks as selected, and refreshList puts that marking off until an adapter
 * exists. A broadcast receiver for the case commission action is registered on every resume and
 * unregistered on pause, so it listens only while the screen is in the foreground.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.FtfOrCommissionAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CaseCommissionList extends BaseActivity {
	
	private ImageButton backButton;
	
	ExpandListView listView;
	
	ArrayList caseList;

	FtfOrCommissionAdapter adapter;
	
	private long sourceIdFilter = -1;
	
	private CaseCommissionSourceReceiver receiver;
	
	long caseSourceId = 0;
	
	boolean needsRefresh = false;
	
	/**
	 * Clears needsRefresh, then either passes caseSourceId to the adapter and redraws the list,
	 * or, when there is no adapter yet, sets needsRefresh so the pending selection is recorded.
	 */
	final void refreshList(){
		needsRefresh = false;
		
		// 适配器尚未创建时，记下待刷新
		if (adapter != null) {
			adapter.setSelectedId(caseSourceId);
			adapter.notifyDataSetChanged();
		} else {
			needsRefresh = true;
		}
	}

	final void loadCaseList(){
			// No request is sent when checkLogin returns false. The customer id goes under
			// customer_id.
			if (SessionManager.checkLogin(context)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
				HttpApi.client.post("https://www.service.example/casesourcemng/myCaseSource!getAppCaseSourceList.action", params, new CaseCommissionListCallback(this), new CaseCommissionListErrorCallback(this));
			}
	}
	
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		listView = (ExpandListView) findViewById(R.id.lv_case_commission);
	}

	protected void setupViews() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(R.string.case_commission);
		
		backButton.setOnClickListener(this);
		
		listView.setOnRefreshListener(new CaseCommissionListRefreshListener(this));
		listView.setOnItemClickListener(new CaseCommissionItemClickListener(this));
		
		if (getIntent() != null) {
			caseSourceId = getIntent().getLongExtra("case_source_id", 0);
			// No adapter has been assigned yet at this point in onCreate, so this call only sets
			// needsRefresh.
			refreshList();
		}
		
		listView.setAdapter(null);
		listView.startRefresh();
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_commission_list);
		initViews();
		setupViews();
	}

	@Override
	protected void onPause() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (receiver == null) {
			receiver = new CaseCommissionSourceReceiver(this);
		}
		// Registration happens on each resume and pairs with the unregister in onPause. The
		// receiver itself is created once and reused.
		IntentFilter filter = new IntentFilter("com.jalvinor.legalcloud.casecommission.receiver");
		registerReceiver(receiver, filter);
		super.onResume();
	}
	
}
