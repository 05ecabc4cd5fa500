/*
 * Collects a satisfaction rating and optional text, then posts them with a description of the
 * device and the app to a feedback endpoint. The commit button starts disabled. satisfaction is
 * package-visible and stays -1 until changed outside this file; the FeedBackRatingListener set in
 * initData receives this activity. submitFeedback validates the input, shows loading and builds
 * the request, and FeedBackSubmitCallback and FeedBackErrorHandler receive the outcome.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.SystemUtils;

import java.util.HashMap;

public class FeedBack extends BaseActivity {
	
	private RadioGroup satisfactionGroup;
	private EditText feedbackEdit;
	
	Button commitButton;
	
	/**
	 * -1 means no rating chosen, and submitFeedback then refuses to send.
	 */
	int satisfaction = -1;
	
	private ImageButton backButton;
	
	private void submitFeedback(){
		if(satisfaction == -1){
			showToast(R.string.hint_invalid_feedback_choose);
			return;
		}
		String content = feedbackEdit.getText().toString();
		// The 500 limit counts UTF-16 chars via String.length; empty content is allowed.
		if(content.length() > 500){
			showToast(R.string.hint_exceed_conntent_feedback);
			return;
		}
		showLoading();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("satisfaction", String.valueOf(satisfaction));
		params.put("content", content);
		// Feedback can go without an account: customer_id is added only when the login check
		// passes.
		if(SessionManager.checkLogin(null, 2)){
			params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
		}
		params.put("facility_information", getDeviceInfo());
		params.put("app_information", getAppInfo());
		params.put("facility_type", "1");
		HttpApi.HttpClient.request("http://www.docsite.example/customer/feedback!addFeedback.action", params, new FeedBackSubmitCallback(this) , new FeedBackErrorHandler(this));
	}
	
	private String getDeviceInfo() {
		// Builds four bracketed lines: device model, OS release, SDK level (as a string) and
		// network name from SystemUtils.
		StringBuilder sb = new StringBuilder();
		sb.append("[手机型号:" + android.os.Build.MODEL + "]");
		sb.append("\n[系统版本号:" + android.os.Build.VERSION.RELEASE + "]");
		sb.append("\n[Android Level:" + android.os.Build.VERSION.SDK + "]");
		sb.append("\n[当前网络:" + SystemUtils.getNetworkName(context) + "]");
		AppLogger.error("getDeviceInfo = " + sb.toString());
		return sb.toString();
	}

	private String getAppInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("[APP名称:" + getString(R.string.app_name) + "]");
		// If the package lookup fails, the version part stays empty, so the result still has two
		// lines.
		String versionName = "\n[APP版本:]";
		try {
			versionName = "\n[APP版本:" + context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "]";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		sb.append(versionName);
		AppLogger.error("getAppInfo = " + sb.toString());
		return sb.toString();
	}

	protected void initViews() {

		backButton = (ImageButton) findViewById(R.id.ib_left);
		satisfactionGroup = (RadioGroup) findViewById(R.id.rg_feedback);
		commitButton = (Button) findViewById(R.id.bt_commit);
		feedbackEdit = (EditText) findViewById(R.id.et_feedback_content);
		
		// Starts disabled; nothing in this file enables it.
		commitButton.setEnabled(false);
	}

	protected void initData() {

		((TextView) findViewById(R.id.tv_title)).setText(R.string.suggestion_feedback);
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
		satisfactionGroup.setOnCheckedChangeListener(new FeedBackRatingListener(this));
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		}else if(v == commitButton){
			submitFeedback();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
