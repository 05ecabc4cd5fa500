/*
 * Shows the flash-sale product list. initData attaches refresh, load-more and item-click callbacks
 * to the ExpandListView, then calls startRefresh. loadProducts posts saleType 2 to the pack-list
 * endpoint and passes the response and error to callback objects that receive this activity.
 * products and productAdapter are package-visible and never set in this class.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.SeckillAdapter;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 限时抢购
 */
public class SeckillProduct extends BaseActivity {
	ExpandListView productList;// 限时抢购列表
	private ImageButton backButton;
	ArrayList products;// 商品列表
	SeckillAdapter productAdapter;// 限时抢购适配器
	
	/*
	 * 加载抢购列表
	 */
	final void loadProducts(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("saleType", "2");
		HttpApi.HttpClient.request("http://www.lawapp.example/product/wappack!appPackList.action",
				params, 
				new ProductListResponseCallback(this), 
				new ProductListErrorCallback(this));
	}

	protected void initViews() {
		productList = (ExpandListView) findViewById(R.id.lv_seckill_product);
		backButton = (ImageButton) findViewById(R.id.ib_left);
		backButton.setOnClickListener(this);
	}

	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.coupon_product);
		productList.setOnRefreshListener(new ProductListResetCallback(this));
		productList.setOnMoreListener(new ProductRefreshCallback(this));
		productList.setOnItemClickListener(new ProductItemClickListener(this));
		// The list starts with no adapter, and this class never sets one. Rows appear only when
		// other code supplies an adapter.
		productList.setAdapter(null);
		// Called last, after every listener is attached, to begin the first load.
		productList.startRefresh();
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seckill_product);
		initViews();
		initData();
	}

}
