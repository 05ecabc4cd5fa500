/*
 * Shows whether a payment finished, from the boolean extra "pay_status", which reads as false when
 * absent. The pay-again button appears only for an unpaid order that came with its "order" extra.
 * Paying again opens OrderPay with that same order and finishes this screen, so going back from
 * OrderPay does not land here.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;

import java.io.Serializable;

/**
 * 支付结果: extra "pay_status" tells whether the order was paid; an unpaid one comes with its
 * "order", which can be paid again.
 */
public class OrderPayStatus extends BaseActivity {

	private ImageButton backButton;
	private Button payAgainButton;
	private Serializable order;

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		payAgainButton = (Button) findViewById(R.id.bt_pay_again);
		backButton.setOnClickListener(this);
		payAgainButton.setOnClickListener(this);
	}

	protected void initData() {
		boolean paid = getIntent().getBooleanExtra("pay_status", false);
		order = getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.tv_pay_status)).setText(paid ? "支付成功" : "支付未完成");
		// Hidden when the order is paid, and also when there is no order to pay again.
		payAgainButton.setVisibility(!paid && order != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == payAgainButton) {
			startActivity(new Intent(context, OrderPay.class).putExtra("order", order));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_status);
		initViews();
		initData();
	}

}
