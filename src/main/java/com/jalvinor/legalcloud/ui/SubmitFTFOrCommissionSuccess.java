/*
 * Confirmation screen shown after submitting either a face-to-face request or a case commission.
 * The from extra says which, and the value 1 switches the hint and title to commission wording.
 * Back selects the home tab on the Main activity found in ActivityStack, then closes. The examine
 * button asks ActivityStack to navigate through Main to the matching list screen and selects the
 * Mine tab; with an unknown from value it behaves like back.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.ActivityStack;

/**
 * 提交面谈请求成功后的页面，样式与提交委托申请后一样
 */
public class SubmitFTFOrCommissionSuccess extends BaseActivity {
	private ImageButton backButton;
	private Button examineButton;
	/**
	 * Stays -1 when the intent or the from extra is missing.
	 */
	private int fromType = -1;// 来至提交面谈还是提交委托，0为提交面谈,1为提交委托

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		examineButton = (Button) findViewById(R.id.btn_examine_ftf);
	}

	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.lawyer_face_to_face);
		examineButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		if (getIntent() != null) {
			fromType = getIntent().getIntExtra("from", -1);
			if (fromType == 1) {
				((TextView) findViewById(R.id.tv_success_hint))
						.setText(R.string.hint_case_commission_submit_success);
				((TextView) findViewById(R.id.tv_title))
						.setText(R.string.case_commission);
			}
		}
	}

	@Override
	public void onBackPressed() {
		Context parentActivity = ActivityStack.getInstance().findActivity(Main.class);
		// instanceof is false for a null result, so the home tab is selected only when a Main
		// activity is found.
		if(parentActivity instanceof Main){
			Main mainActivity = (Main)parentActivity;
			mainActivity.selectHomeTab();
		}
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == examineButton) {
			if(fromType == 1){// 案件委托
				Context activity = ActivityStack.getInstance().navigateTo(Main.class, 
						CaseCommissionList.class, 
						context);
				if(activity!=null && activity instanceof Main){
					Main mainActivity = (Main)activity;
					mainActivity.selectMineTab();
				}
			}else if(fromType == 0){// 律师面谈
				Context activity = ActivityStack.getInstance().navigateTo(Main.class, 
						LawyerFaceToFaceList.class, 
						context);
				if(activity!=null && activity instanceof Main){
					Main mainActivity = (Main)activity;
					mainActivity.selectMineTab();
				}
			}else{
				// Also reached when the from extra is missing, since fromType then stays -1.
				onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawyer_ftf_success);
		initViews();
		initData();
	}

}
