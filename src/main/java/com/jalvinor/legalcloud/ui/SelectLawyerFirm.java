/*
 * Lists law firm branches for the province passed in the province extra, shows that province's
 * name in the title, and returns the tapped firm as a Schedule in the firm extra. When no province
 * arrives, initData shows a toast and goes back. Otherwise it attaches retry and item-click
 * callbacks and starts the first refresh. loadFirms sends province_id to the branch-list endpoint,
 * and its results go to callbacks that receive this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.AddressTextAdapter;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.Region;
import com.jalvinor.legalcloud.model.Schedule;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择所在事务所
 */
public class SelectLawyerFirm extends BaseActivity {
	ExpandListView firmList;// 事务所列表控件
	private ImageButton backButton;
	ArrayList firms;// 事务所列表
	AddressTextAdapter firmAdapter;// 事务所列表适配器
	private Region province;//省份

	/*
	 * 返回结果
	 */
	void returnResult(Schedule selectedFirm) {
		Intent intent = new Intent();
		// A null firm still produces RESULT_OK, just without the firm extra.
		if (selectedFirm != null) {
			intent.putExtra("firm", selectedFirm);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/*
	 * 加载事务所列表
	 */
	final void loadFirms() {
		HashMap<String, String> params=new HashMap<String, String>();
		// Requires province to be non-null. initData attaches the listeners only after confirming
		// this.
		params.put("province_id", String.valueOf(province.getId()));
		HttpApi.HttpClient.request("http://www.lawapp.example//common/common!getBranchList.action", 
				params, 
				new FirmListResponseCallback(this),
				new FirmListErrorCallback(this));
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		firmList = (ExpandListView) findViewById(R.id.lv_select_firm);
		backButton.setOnClickListener(this);
	}

	protected void initData() {
		if(getIntent()!=null){
			province = (Region)getIntent().getSerializableExtra("province");
		}
		if(province==null){
			showToast(R.string.hint_invalid_location);
			// The else branch below keeps the listeners and the load from starting when there is
			// no province.
			onBackPressed();
		}else{
			((TextView) findViewById(R.id.tv_title)).setText(new StringBuilder(getString(R.string.select_lawyer_firm)).append("(")
					.append(province.getName())
					.append(")")
					.toString());
			firmList.setOnRefreshListener(new FirmRetryCallback(this));
			firmList.setOnItemClickListener(new FirmItemClickListener(this));
			firmList.setAdapter(null);
			firmList.startRefresh();
		}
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
		setContentView(R.layout.select_lawyer_firm);
		initViews();
		initData();
	}

}
