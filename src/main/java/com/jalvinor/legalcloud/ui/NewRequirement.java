/*
 * Lets the user type extra information for an existing item identified by the "utid" extra and
 * send it to one of two server actions. The "from" extra picks the path when submit is tapped.
 * With 2, the default, the content is posted without user identity behind a loading indicator.
 * With 1, login is required first and the customer id is added. Any other value makes the submit
 * button do nothing.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;

import java.util.HashMap;

public class NewRequirement extends BaseActivity{
	/**
	 * Read from the "utid" extra. A value of 0 or below closes the screen in initData.
	 */
	private long requirementId;
	private ImageButton backButton;
	private Button submitButton;
	private EditText contentEdit;
	private int fromType;
	
	private void submitRequirement(){
		String content=contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.hint_null_new_requirement);
			return;
		}
		showLoading();
		HashMap<String, String> params=new HashMap<String, String>();
		// The attachment key is always sent empty, so only the typed text is submitted.
		params.put("reAccs", "");
		params.put("reinfo", content);
		params.put("utid", String.valueOf(requirementId));
		HttpApi.HttpClient.request("http://www.service.example/audit/auditusing!appReSubInfo.action", params, new RequirementResponse(this), new RequirementErrorCallback(this));
	}

	/**
	 * Unlike submitRequirement, this returns early when the user is not logged in, before the
	 * content is even read.
	 */
	private void submitRequirementWithLogin(){
		if (!SessionManager.checkLogin(context)) {
			return;
		}
		String content=contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.hint_null_new_requirement);
			return;
		}
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("is_client", "2");
		params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
		params.put("reinfo", content);
		params.put("utid", String.valueOf(requirementId));
		HttpApi.HttpClient.request("http://www.service.example/lymall/lsh/lshusing!reSubInfo.action", params, new RequirementCreateResponse(this), new RequirementErrorPrinter(this));
	}
	
	@Override
	protected void initViews() {
		backButton=(ImageButton) findViewById(R.id.ib_left);
		submitButton=(Button) findViewById(R.id.bt_right);
		contentEdit=(EditText) findViewById(R.id.et_content);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.submit_new_requirement);
		// The title bar's right button is reused here as the submit button, so it is made visible
		// and relabelled.
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.submit);
		if (getIntent()!=null) {
			requirementId=getIntent().getLongExtra("utid", 0L);
			fromType=getIntent().getIntExtra("from", 2);
		}
		// This covers both a missing extra (default 0) and a missing intent, where requirementId
		// keeps its field default of 0.
		if (requirementId<=0) {
			showToast(R.string.hint_invalid_doc_id);
			onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
		if (v==backButton) {
			onBackPressed();
		}else if (v==submitButton) {
			if (fromType==2) {
				submitRequirement();
			}else if (fromType==1) {
				submitRequirementWithLogin();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_requirement);
		initViews();
		initData();
	}

}
