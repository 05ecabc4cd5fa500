/*
 * Caches the views of one order row so BillAdapter can refill a recycled row without looking each
 * view up again; it is stored as the row view's tag.
 */
package com.jalvinor.legalcloud.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 订单列表项
 */
class BillHolder {
    final BillAdapter adapter;
	TextView numberView; // 订单号
	TextView statusView; // 订单状态
	TextView infoView; // 订单商品数等信息
	Button payButton; // 支付
	Button cancelButton; // 取消
	ListView productList; // 商品列表
	RelativeLayout operatorLayout;
	View operatorLine;
	
	BillHolder(BillAdapter adapter) {
		this.adapter = adapter;
	}
}
