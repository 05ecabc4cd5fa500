/*
 * Drives phone registration. The user enters a phone number, requests a verification code, then
 * enters the code and a password and ticks the provision checkbox before the register request is
 * sent. The VerifyCodeHelper built in initData holds the phone and code state that both
 * sendVerifyCode and register use, and it is released on back press. Server replies arrive through
 * callback objects that receive this activity. uploadDeviceInfo reports push device details once
 * the login check passes. onCreate must run initViews before initData, since initData attaches
 * listeners to the views that initViews finds.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.json.DeviceInfoUtil;
import com.jalvinor.legalcloud.model.VerifyCodeHelper;

import java.util.HashMap;

public class Register extends BaseActivity {

	private ImageButton backButton;
	private EditText phoneEdit, codeEdit, passwordEdit;
	private Button registerButton;
	Button verifyCodeButton;
	CheckBox provisionCheckBox;
	boolean busy;
	VerifyCodeHelper verifyCodeHelper;// 验证码发送辅助类
	
	private void initProvision(){
		SpannableString spanStr = new SpannableString(getString(R.string.agree_provision));
		// 条款文字部分可点击
		spanStr.setSpan(new ProvisionSpan(this), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		provisionCheckBox.setText(spanStr);
		// LinkMovementMethod routes taps to the span. Without it the provision words would not
		// respond to clicks.
		provisionCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
		provisionCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
	}
	
	/**
	 * Checks run in this order: code, empty password, password pattern, checkbox. The method stops
	 * at the first failure, so the user sees at most one message per tap.
	 */
	private void register(){
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		// The helper checks phone and code together. On false this method returns without showing
		// a toast of its own.
		if(!verifyCodeHelper.verify(phone, code)){
			return;
		}
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			showToast(R.string.hint_null_card_password);
			return;
		} else if (!password.matches(getResources().getString(
				R.string.reg_password))) {
			showToast(R.string.hint_invalid_password);
			return;
		}
		if(!provisionCheckBox.isChecked()){
			showToast(R.string.hint_agree_the_provision);
			return;
		}
		// 注册API
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("login_phone", phone);
		params.put("password", password);
		HttpApi.HttpClient.request("https://www.lawapp.example//customer/register!clientRegister.action", params,
				new RegisterResponseCallback(this), new RegisterErrorCallback(this));
	}
	
	private void sendVerifyCode(){
		// The typed phone is stored in the helper first, so isPhoneInvalid and getPhone read the
		// current field value.
		verifyCodeHelper.setPhone(phoneEdit.getText().toString());
		if (!verifyCodeHelper.isPhoneInvalid()) {
			// The button is disabled before the request so repeated taps do not send duplicate
			// code requests. This method never enables it again.
			verifyCodeButton.setEnabled(false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("login_phone", verifyCodeHelper.getPhone());
			params.put("type", "register");
			HttpApi.HttpClient.request("http://www.lawapp.example/customer/customer!getAppValCode.action", 
					params, 
					new VerifyCodeResponseCallback(this), 
					new VerifyCodeErrorCallback(this));
		}
	}
	
	/*
	 * 上报设备信息
	 */
	final void uploadDeviceInfo(){
		// The request is sent only when the login check passes and push binding exists. Indexes 2
		// and 3 of the push info array become userId and channelId, so the array must hold at
		// least four entries.
		if(SessionManager.checkLogin(context, 2)){
			if(DeviceInfoUtil.isPushBound(context)){
				String[] deviceInfos = DeviceInfoUtil.getPushInfo(context);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userId", deviceInfos[2]);
				params.put("channelId", deviceInfos[3]);
				params.put("deviceType", "3");
				params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
				HttpApi.HttpClient.request("http://www.lawapp.example//push/push!addDevice.action", 
						params, 
						new PushRegisterResponseCallback(this), 
						new PushRegisterErrorCallback(this));
			}
		}
	}
	
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		phoneEdit = (EditText) findViewById(R.id.et_register_phone);
		codeEdit = (EditText) findViewById(R.id.et_register_code);
		passwordEdit = (EditText) findViewById(R.id.et_register_password);
		registerButton = (Button) findViewById(R.id.bt_register);
		verifyCodeButton = (Button) findViewById(R.id.bt_get_verify_code);
		provisionCheckBox = (CheckBox) findViewById(R.id.cb_provision);
	}

	protected void initData() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.register);
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
        initProvision();
		String regExp = MyApp.getInstance().getResources()
				.getString(R.string.reg_phone);
		// The phone field is checked against the reg_phone pattern as the user types.
		phoneEdit.addTextChangedListener(new RegexTextWatcher(this, regExp));
		// Built last because it needs verifyCodeButton and phoneEdit, which initViews has already
		// found.
		verifyCodeHelper = new VerifyCodeHelper("verify_code_register", verifyCodeButton, phoneEdit);
	}
	
	@Override
	public void onBackPressed() {
		// Guards against a back press arriving before initData has built the helper.
		if(verifyCodeHelper!=null){
			verifyCodeHelper.release();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == registerButton) {
            register();
		}else if(v == verifyCodeButton){
			sendVerifyCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		busy = false;
	}
}
