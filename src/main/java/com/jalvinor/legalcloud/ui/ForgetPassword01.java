/*
 * First step of password recovery: confirms a phone number with an SMS code, then opens
 * ForgetPassword02 with that phone. VerifyCodeHelper is bound to the code button and phone field
 * under its own key. It holds the phone, judges its validity and checks the entered code. A code
 * request disables every input, and the request's callback classes receive this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.VerifyCodeHelper;

import java.util.HashMap;

public class ForgetPassword01 extends BaseActivity {

	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	Button getCodeButton;

	private Button nextButton;

	private ImageButton backButton;

	VerifyCodeHelper verifyCodeHelper;

	/**
	 * Package-visible, so the callback classes in this package that get this activity can reach
	 * it. It disables all four controls, which blocks a second request or advancing while one is
	 * pending.
	 */
	void setInputsEnabled(boolean enable) {
		phoneEdit.setEnabled(enable);
		verifyCodeEdit.setEnabled(enable);
		getCodeButton.setEnabled(enable);
		nextButton.setEnabled(enable);
	}

	private void requestVerifyCode() {
		// The phone is stored in the helper first; the request is sent only when the helper does
		// not judge it invalid.
		verifyCodeHelper.setPhone(phoneEdit.getText().toString());
		if (!verifyCodeHelper.isPhoneInvalid()) {
			setInputsEnabled(false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("login_phone", verifyCodeHelper.getPhone());
			params.put("type", "getPassword"); // 配置类型
			HttpApi.HttpClient.request("http://www.docsite.example/customer/customer!getAppValCode.action", params, new ForgetPasswordCodeCallback(this), new ForgetPasswordErrorHandler(
					this));
		}
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		nextButton = (Button) findViewById(R.id.bt_operator);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		getCodeButton = (Button) findViewById(R.id.bt_get_verify_code);
	}

	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.find_password));
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

		String phonePattern = MyApp.getInstance().getResources().getString(R.string.reg_phone);
		// The watcher gets the phone pattern from resources.
		phoneEdit.addTextChangedListener(new PasswordTextWatcher(this, phonePattern));

		// Created only in initData, after the views are bound; onBackPressed guards against it
		// still being null.
		verifyCodeHelper = new VerifyCodeHelper("verify_code_forget_password01", getCodeButton, phoneEdit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (verifyCodeHelper != null) {
			// Release is tied to Back; leaving the screen another way skips it.
			verifyCodeHelper.release();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == nextButton) {
			String phoneNumber = phoneEdit.getText().toString();
			String verifyCode = verifyCodeEdit.getText().toString();
			// The next screen gets the helper's stored phone, which is set when a code is
			// requested, rather than re-reading the field.
			if (verifyCodeHelper.verify(phoneNumber, verifyCode)) {
				startActivity(new Intent(context, ForgetPassword02.class).putExtra("phone", verifyCodeHelper.getPhone()));
			}
		} else if (v == getCodeButton) {
			requestVerifyCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password01);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
