/*
 * Reads the "order" extra after the views are bound and closes the screen if it is not a Lawyer;
 * otherwise it shows the order number from getQualification and the amount from getAvatar. The pay
 * button builds the payment string from the same two values and hands it to AlipayThread.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Lawyer;

import java.io.Serializable;

/**
 * 订单支付: pays the order of the extra "order" through Alipay (AlipayThread); PayResultHandler
 * takes the result to OrderPayStatus.
 */
public class OrderPay extends BaseActivity {

	Handler handler = new PayResultHandler(this);
	/**
	 * onClick casts this to Lawyer, so it relies on initData having closed the screen for any
	 * other value.
	 */
	Serializable order;

	private ImageButton backButton;
	private Button payButton;

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		payButton = (Button) findViewById(R.id.bt_order_pay);
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	protected void initData() {
		order = getIntent().getSerializableExtra("order");
		if (!(order instanceof Lawyer)) {
			showToast(R.string.hint_invalid_bill);
			// The return keeps the text views from being filled from an invalid order.
			onBackPressed();
			return;
		}
		Lawyer bill = (Lawyer) order;
		((TextView) findViewById(R.id.tv_order_pay_number)).setText("订单编号: " + bill.getQualification());
		((TextView) findViewById(R.id.tv_order_pay_price)).setText("订单金额: ￥ " + bill.getAvatar());
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == payButton) {
			Lawyer bill = (Lawyer) order;
			// Example: number N1 and amount 9.9 give
			// out_trade_no="N1"&subject="N1"&total_fee="9.9"; the order number is also the
			// subject.
			String payInfo = "out_trade_no=\"" + bill.getQualification() + "\"&subject=\"" + bill.getQualification()
					+ "\"&total_fee=\"" + bill.getAvatar() + "\"";
			// Disabled before the thread starts, so a second tap cannot start a second payment.
			payButton.setEnabled(false);
			new AlipayThread(this, payInfo).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay);
		initViews();
		initData();
	}

}
