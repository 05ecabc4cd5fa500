/*
 * Shows the signed-in user's nickname, gender and phone, sends taps to the screens that change
 * them, and offers a log-off confirmation. onResume refills the fields from SessionManager every
 * time the screen returns, so changes made on those screens appear, and it closes the screen if
 * the login check fails. The phone row passes phoneBound so the next screen knows whether a phone
 * is already bound. Log-off sends the customer id and push device details to the logout endpoint,
 * and the reply goes to callbacks that receive this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.json.DeviceInfoUtil;
import com.jalvinor.legalcloud.views.ViewDialog;

import java.util.HashMap;

/**
 * 个人信息
 */
public class UserProfile extends BaseActivity {
	private ImageButton backButton;
	private LinearLayout nickNameLayout, genderLayout, phoneLayout;
	private Button logOffButton, modifyPasswordButton;
	private TextView nickNameView, genderView,phoneView;
	private ViewDialog logOffDialog;
	private Button cancelButton, confirmButton;
	/**
	 * Holds -1 until onResume has run at least once.
	 */
	private int phoneBound=-1;// 手机号是否绑定，0为未绑定，1为已绑定
	
	/**
	 * The dialog and its buttons are built once and reused. Until the first call, cancelButton and
	 * confirmButton are null, so onClick cannot match them.
	 */
	private void showLogOffDialog() {
		if (logOffDialog == null) {
			View dialogView = LayoutInflater.from(context).inflate(
					R.layout.dialog_log_off, null);
			logOffDialog = new ViewDialog(context, dialogView);
			cancelButton = (Button) dialogView.findViewById(R.id.bt_cancel_bill);
			confirmButton = (Button) dialogView.findViewById(R.id.bt_sure_bill);
			cancelButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
		}
		logOffDialog.show();
	}

	private void logOff() {
		showLoading(false);
		// 解绑设备信息
		String[] deviceInfos = DeviceInfoUtil.getPushInfo(context);
		HashMap<String, String> params = new HashMap<String, String>();
		// getUser is assumed non-null, which holds only after onResume's login check has passed.
		params.put("customer_id",
				String.valueOf(SessionManager.getUser().getCustomerId()));
		params.put("userId", deviceInfos[2]);
		params.put("channelId", deviceInfos[3]);
		HttpApi.HttpClient.request("http://www.lawapp.example/push/push!logout.action",
				params,
				new UnbindResponseCallback(this),
				new ProfileErrorCallback(this));
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		nickNameLayout = (LinearLayout) findViewById(R.id.ll_nick_name);
		genderLayout = (LinearLayout) findViewById(R.id.ll_gender);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		nickNameView = (TextView) findViewById(R.id.tv_nick_name);
		genderView = (TextView) findViewById(R.id.tv_gender);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		modifyPasswordButton = (Button) findViewById(R.id.bt_modify_password);
		logOffButton = (Button) findViewById(R.id.bt_log_off);
	}

	protected void initData() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.user_profile);
		nickNameLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		modifyPasswordButton.setOnClickListener(this);
		logOffButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == nickNameLayout) {
			startActivity(new Intent(context, ModifyNickName.class));
		} else if (v == genderLayout) {
			startActivity(new Intent(context, ModifyGender.class));
		} else if (v == phoneLayout) {
			Intent intent = new Intent(context, ModifyOrBindPhone.class);
			intent.putExtra("flag", phoneBound);
			startActivity(intent);
		} else if (v == modifyPasswordButton) {
			startActivity(new Intent(context, ModifyPassword.class));
		} else if (v == logOffButton) {
			showLogOffDialog();
		} else if (v == cancelButton) {
			if (logOffDialog != null) {
				logOffDialog.dismiss();
			}
		} else if (v == confirmButton) {
			// The request is started before the dialog is dismissed, and the dismissal does not
			// wait for the reply.
			logOff();
			if (logOffDialog != null) {
				logOffDialog.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the login check fails the screen closes instead of showing stale fields.
		if (!SessionManager.checkLogin(context, 1)) {
			onBackPressed();
		} else {
			nickNameView.setText(SessionManager.getUser().getCustomerName());
			int gender = SessionManager.getUser().getGender();
			// 1 shows 男 (male), 0 shows 女 (female), and any other value leaves the label empty.
			genderView.setText(gender == 1 ? "男" : gender == 0 ? "女" : "");
			String phone = SessionManager.getUser().getLoginPhone();
			// The literal strings "null" and "0" count as no phone. For example, a stored "0"
			// shows the bind prompt and sets phoneBound to 0.
			if (TextUtils.isEmpty(phone) || phone.equals("null") || phone.equals("0")) {// 未绑定手机
				phoneView.setText("绑定手机号");
				phoneBound=0;
			} else {
				phoneView.setText(SessionManager.getUser().getLoginPhone());
				phoneBound=1;
			}
		}
	}

}
