/*
 * Collects a card number and password and posts them, with the logged-in customer's id, to the
 * card activation endpoint. onCreate inflates the layout, then initViews binds the widgets and
 * setupViews makes this activity the click listener, so onClick can route back and submit taps by
 * comparing the clicked view with the stored fields. The server's reply goes to the two callback
 * objects, which both receive this activity.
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

public class CardActivate extends BaseActivity {
	
	private EditText cardNumberInput;
	
	private EditText passwordInput;
	
	Button submitButton;
	
	private ImageButton backButton;
	
	/**
	 * Does nothing when checkLogin returns false. Otherwise the card number is checked first, then
	 * the password, and each empty field stops the request with its own toast.
	 */
	private void activateCard(){
		if (SessionManager.checkLogin(context)) {
			String cardNumber = cardNumberInput.getText().toString();
			if (TextUtils.isEmpty(cardNumber)) {
				showToast(R.string.hint_null_card_number);
				return;
			}
			String cardPassword = passwordInput.getText().toString();
			if (TextUtils.isEmpty(cardPassword)) {
				showToast(R.string.hint_null_card_password);
				return;
			}
			showLoading();
			// The submit button is disabled before posting, so further taps cannot send duplicate
			// activation requests while this one is pending.
			submitButton.setEnabled(false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appCustomerId", String.valueOf(SessionManager.getUser().getCustomerId()));
			params.put("cardNO", cardNumber);
			params.put("password", cardPassword);
			params.put("openType", "6");
			HttpApi.client.post("https://www.service.example/card/card!AppOpenCard.action", params, new CardActivateCallback(this), new CardActivateErrorCallback(this));		
		}
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		cardNumberInput = (EditText) findViewById(R.id.et_card_number);
		passwordInput = (EditText) findViewById(R.id.et_card_password);
		submitButton = (Button) findViewById(R.id.bt_sure);
	}

	protected void setupViews() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(R.string.lyun_card_activate);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == submitButton) {
			// 提交激活
			activateCard();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_activate);
		initViews();
		setupViews();
	}
	
}
