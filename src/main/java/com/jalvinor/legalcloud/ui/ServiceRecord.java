/*
 * Shows the handling history of one case source in an ExpandableListView, keyed by the
 * case_source_no extra. initData reads the number and calls loadRecords. loadRecords shows the
 * loader and posts the number to the handling-info endpoint, and responses go to callbacks that
 * receive this activity. Group expand and collapse events go to listener objects attached in
 * initViews.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.ServiceRecordAdapter;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.CaseDetail;

import java.util.HashMap;

/**
 * 服务记录
 */
public class ServiceRecord extends BaseActivity {
	ExpandableListView recordList;// 服务记录列表
	private ImageButton backButton;
	CaseDetail caseSourceInfo;// 案件详情
	ServiceRecordAdapter recordAdapter;// 服务记录列表适配器
	private String caseSourceNo;// 案源编号

	/*
	 * 加载服务记录
	 */
	private void loadRecords() {
		// The loader is shown before the request, and nothing in this class hides it.
		showLoading();
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("case_source_no", caseSourceNo);
		HttpApi.HttpClient.request("https://www.lawapp.example//casesourcemng/myCaseSource!getCaseHandleInfo.action", 
				params,
				new ServiceRecordResponseCallback(this),
				new ServiceRecordErrorCallback(this));
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		recordList = (ExpandableListView) findViewById(R.id.lv_service_record);
		// Both listeners are set before any data arrives, so they apply to whatever groups the
		// list later shows.
		recordList.setOnGroupExpandListener(new ServiceGroupExpandListener(this));
		recordList.setOnGroupCollapseListener(
				new ServiceGroupCollapseListener(this));
	}

	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.service_record);
		backButton.setOnClickListener(this);
		if(getIntent()!=null){
			caseSourceNo = getIntent().getStringExtra("case_source_no");
		}
		if(caseSourceNo == null){
			showToast(R.string.invalid_case_service_record);
			onBackPressed();
		}
		loadRecords();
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
		setContentView(R.layout.service_record);
		initViews();
		initData();
	}

}
