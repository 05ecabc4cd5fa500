/*
 * Requests the services of a bought package by its "product_id" extra and keeps the list hidden
 * while the request runs. The reply goes to OrderServeResponse and failures go to
 * OrderServeErrorCallback; both are given this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.HttpApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 为我服务: lists the services of a bought package (extra "product_id"); ServiceAdapter's rows
 * start the ones that can be used at once.
 */
public class OrderServe extends BaseActivity {

	ArrayList goodsNames;
	ListView listView;

	private ImageButton backButton;

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		listView = (ListView) findViewById(R.id.lv_order_serve);
		backButton.setOnClickListener(this);
	}

	protected void initData() {
		// A missing extra reads as 0, so an absent id and a non-positive id both close the screen
		// before any request is made.
		long productId = getIntent().getLongExtra("product_id", 0);
		if (productId <= 0) {
			onBackPressed();
			return;
		}
		// Hidden so an empty list is not shown while the request is in flight.
		listView.setVisibility(View.GONE);
		HashMap<String, String> params = new HashMap<String, String>();
		// The id is sent as a string form parameter.
		params.put("product_id", String.valueOf(productId));
		HttpApi.HttpClient.request("http://www.service.example/order/order!appOrderServe.action", params,
				new OrderServeResponse(this), new OrderServeErrorCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_serve);
		initViews();
		initData();
	}

}
