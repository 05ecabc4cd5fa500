/*
 * Shows one case commission that the caller passes in as a serializable bean, and leaves at once
 * if no bean was supplied. setupViews fills each labelled row from the bean and decides whether
 * the new-progress marker is shown. onClick opens a map at the firm's coordinates, or the
 * service-record screen for the case number. onCreate must inflate the layout and run initViews
 * before setupViews.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.CaseCommissionBean;

public class CaseCommissionDetail extends BaseActivity {
	
	private ImageButton backButton;
	
	private CaseCommissionBean caseCommission;
	
	private TextView statusView;
	private TextView typeView;
	private TextView firmView;
	private TextView timeView;
	private TextView lawyerView;
	private TextView describeView;
	private TextView contactView;
	private TextView phoneView;
	private TextView orderNumberView;
	private TextView orderTimeView;
	private TextView newProcessView;
	private TextView serveRecordView;
	
	/**
	 * Stays 0 when the intent carries no case_source_id extra.
	 */
	private long caseSourceId = 0;

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		statusView = (TextView) findViewById(R.id.tv_detail_status);
		serveRecordView = (TextView) findViewById(R.id.tv_detail_serve_record);
		newProcessView = (TextView) findViewById(R.id.tv_new_process);
		typeView = (TextView) findViewById(R.id.tv_detail_type);
		firmView = (TextView) findViewById(R.id.tv_detail_frim);
		timeView = (TextView) findViewById(R.id.tv_detail_time);
		lawyerView = (TextView) findViewById(R.id.tv_detail_lawyer);
		describeView = (TextView) findViewById(R.id.tv_detail_describe);
		contactView = (TextView) findViewById(R.id.tv_detail_contact);
		phoneView = (TextView) findViewById(R.id.tv_detail_phone);
		orderNumberView = (TextView) findViewById(R.id.tv_detail_order_number);
		orderTimeView = (TextView) findViewById(R.id.tv_detail_order_time);
	}

	protected void setupViews() {
		backButton.setOnClickListener(this);
		
		firmView.setOnClickListener(this);
		serveRecordView.setOnClickListener(this);
		
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(R.string.case_commission_detail);
		
		// caseCommission stays null if there is no intent or no bean extra. The next check then
		// shows a long toast and leaves.
		if (getIntent() != null) {
			caseCommission = (CaseCommissionBean) getIntent().getSerializableExtra("case_commission_bean");
			caseSourceId = getIntent().getLongExtra("case_source_id", 0);
		}
		if (caseCommission == null) {
			showToast(R.string.invalid_case_commission_detail_id, Toast.LENGTH_LONG);
			onBackPressed();
			// Returning right after onBackPressed keeps the rows below from reading the null bean.
			return;
		}
		
		// The marker is shown only when the id extra, as decimal text, equals the bean's case
		// number. An id of 1024 against "1024" shows it, while the default 0 becomes "0" and
		// matches only a case number of "0".
		if (String.valueOf(caseSourceId).equals(caseCommission.getCaseSourceNo())) {
			newProcessView.setVisibility(View.VISIBLE);
		} else {
			newProcessView.setVisibility(View.GONE);
		}
		
		// Each row is a plain label followed by the value inside a font tag coloured from a colour
		// resource, rendered through Html.fromHtml. The description below is set as plain text
		// instead.
		statusView.setText(Html.fromHtml("案件状态: " + "<font color=" + getResources().getColor(R.color.btn_bg_orange) + ">" + caseCommission.getStatus() + "</font>"));
		typeView.setText(Html.fromHtml("案件类型: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">" + caseCommission.getCaseType() + "</font>"));
		firmView.setText(Html.fromHtml("受理律所: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">" + caseCommission.getFirmName() + "</font>"));
		timeView.setText(Html.fromHtml("受理时间: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">" + caseCommission.getAcceptTime() + "</font>"));
		lawyerView.setText(Html.fromHtml("办案律师: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">" + caseCommission.getLawyerName() + "</font>"));
		describeView.setText(caseCommission.getDescription());
		contactView.setText(Html.fromHtml("联系人: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">" + caseCommission.getContactName() + "</font>"));
		phoneView.setText(Html.fromHtml("联系电话: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">" + caseCommission.getContactPhone() + "</font>"));
		orderNumberView.setText(Html.fromHtml("案件编号: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">" + caseCommission.getCaseSourceNo() + "</font>"));
		orderTimeView.setText(Html.fromHtml("下单日期: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">" + caseCommission.getAcceptTime() + "</font>"));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == firmView) {
			Intent intent = new Intent(this, Map.class);
			intent.putExtra("latitude", caseCommission.getLatitude());
			intent.putExtra("longitude", caseCommission.getLongitude());
			startActivity(intent);
		} else if (v == serveRecordView) {
			// 服务记录
			newProcessView.setVisibility(View.GONE);
			// The marker has just been hidden because the records are being opened. ServiceRecord
			// receives the case number under case_source_no.
			Intent intent = new Intent(this, ServiceRecord.class);
			intent.putExtra("case_source_no", caseCommission.getCaseSourceNo());
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_commission_detail);
		initViews();
		setupViews();
	}
	
}
