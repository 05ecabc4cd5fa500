/*
 * Second step of password recovery: sets a new password for the phone that ForgetPassword01 passed
 * under "phone". submitNewPassword checks both fields in order, disables the inputs, and posts
 * login_phone and pw. ResetPasswordCallback and ResetPasswordErrorHandler receive this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.HttpApi;

import java.util.HashMap;

/**
 * @说明：设置密码 
 */
public class ForgetPassword02 extends BaseActivity {
	
	private EditText passwordEdit;
	private EditText rePasswordEdit;
	
	private Button confirmButton;
	
	private ImageButton backButton;
	
	/**
	 * Null until initData; the screen leaves at once if it is missing or empty.
	 */
	private String phone = null;
	
	void setInputsEnabled(boolean enabled) {
		passwordEdit.setEnabled(enabled);
		rePasswordEdit.setEnabled(enabled);
		confirmButton.setEnabled(enabled);
	}
	
	private void submitNewPassword() {
		// Both entries are trimmed, so "abc " and "abc" count as equal and trailing spaces are
		// never sent. The checks run in order (empty, pattern, empty confirmation, mismatch), and
		// the first failure shows its toast and stops.
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			showToast(R.string.hint_null_new_password);
		}else if(!password.matches(getResources().getString(R.string.reg_password))) {
			showToast(R.string.hint_invalid_password);
		}else {
			String rePassword = rePasswordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(rePassword)) {
				showToast(R.string.hint_null_re_new_password);
			}else {
				if(!rePassword.equals(password)) {
					showToast(R.string.hint_differ_password);
				}else  {// 密码合法，重置密码
					// Inputs are disabled before sending so the form cannot be resubmitted;
					// setInputsEnabled is package-visible for the callbacks.
					setInputsEnabled(false);
					showLoading();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("login_phone", phone);
					params.put("pw", password);
					HttpApi.HttpClient.request("https://www.docsite.example//customer/customer!updateAppPas.action", params, new ResetPasswordCallback(this), new ResetPasswordErrorHandler(this));
				}
			}
		}
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		confirmButton = (Button) findViewById(R.id.bt_sure);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		rePasswordEdit = (EditText) findViewById(R.id.et_re_password);
	}

	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.find_password);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		if(getIntent() != null){
			phone = getIntent().getStringExtra("phone");
		}
		
		// Listeners are already set at this point, but with no phone the screen closes
		// immediately.
		if(TextUtils.isEmpty(phone)){
			onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == confirmButton) {
			submitNewPassword();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password02);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
