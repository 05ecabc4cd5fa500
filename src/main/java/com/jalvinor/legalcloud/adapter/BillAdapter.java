/*
 * Shows a list of orders, held as Lawyer objects, and lets the user pay for or cancel unpaid ones.
 * getView fills each row from its order and attaches a pay listener and a cancel listener. The
 * cancel listener records the row in selectedPosition and opens a confirmation dialog that is
 * built once and then reused. Confirming sends a cancel request, and CancelOrderCallback or
 * CancelOrderErrorCallback later update the list and hide the loading indicator. selectedPosition
 * is the state that the row listeners, the dialog and the callbacks share.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.model.Lawyer;
import com.jalvinor.legalcloud.ui.fragment.BaseActivity;
import com.jalvinor.legalcloud.views.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class BillAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Package-visible so the listeners and callbacks in this package can start activities, show
	 * toasts and reach the hosting activity through it.
	 */
	Context context;
	/**
	 * Raw list whose elements are cast to Lawyer; CancelOrderCallback removes or replaces entries
	 * in it directly.
	 */
	ArrayList bills;
	private LayoutInflater inflater;
	
	/**
	 * -1 means no row is chosen. CancelBillClickListener sets it before the dialog opens, and it
	 * is read again when the server answers, so it must still point at the same row then.
	 */
	int selectedPosition = -1; // 当前交互的订单索引
	
	// 取消订单
	private Button cancelButton;
	private Button sureButton;
	private ViewDialog cancelDialog;
	
	public BillAdapter(ArrayList bills, Context context) {
		this.context = context;
		this.bills = bills;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * 显示弹出框
	 */
	final void showCancelDialog() {    
		// The dialog and its two buttons are created on first use only; later calls show the same
		// instance, and onClick tells the buttons apart by reference.
		if (cancelDialog == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_bill, null);
			cancelDialog = new ViewDialog(context, view);
			
			cancelButton = (Button) view.findViewById(R.id.bt_cancel_bill);
			sureButton = (Button) view.findViewById(R.id.bt_sure_bill);
			
			cancelButton.setOnClickListener(this);
			sureButton.setOnClickListener(this);
		}
		
		cancelDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		if (v == cancelButton) { // 点击了“取消”按钮
			if (cancelDialog != null) {
				cancelDialog.dismiss();
			}
		} else if (v == sureButton) { // 点击了“确定”按钮
			// cancelBill only starts the request; its outcome arrives later through the two
			// callbacks.
			cancelBill();
			if (cancelDialog != null) {
				cancelDialog.dismiss();
			}
		}
	}
	

	/**
	 * 取消未支付订单
	 */
	private void cancelBill() {
		// 检测登录情况，如果登录了则继续
		if (!SessionManager.checkLogin(context)) {
			// When not logged in, nothing is sent, and onClick still dismisses the dialog
			// afterwards.
			return;
		}
		
		// Guards against a stale index: with 3 orders the valid range is 0 to 2, so a
		// selectedPosition of 3 returns here instead of throwing from bills.get.
		if (selectedPosition < 0 || bills == null || selectedPosition > bills.size() - 1) {
			if (cancelDialog != null) {
				cancelDialog.dismiss();
			}
			return;
		}
		
		// 显示加载等待进度
		if (context instanceof BaseActivity) {
			((BaseActivity)context).showLoading();
		}
		
		// 请求取消订单
		HashMap params = new HashMap();
		// All values are sent as strings; the order id is read from the selected entry's
		// getServiceCount.
		params.put("customer_Id", String.valueOf(SessionManager.getUser().getCustomerId())); // 用户id
		params.put("order_id", String.valueOf(((Lawyer)bills.get(selectedPosition)).getServiceCount())); // 订单id
		params.put("cancel_reason", "1"); // 取消原因
		
		// Both callbacks receive this adapter so they can hide the loading indicator and, on
		// success, edit bills and refresh the list.
		HttpClient.request("https://www.service.example/order/order!appCancelOrder.action", params, new CancelOrderCallback(this), new CancelOrderErrorCallback(this));
	}

	@Override
	public int getCount() {
		return bills == null ? 0 : bills.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the convertView branch because both the new-view path and the recycled-view
		// path fill the row from it.
		Lawyer bill = (Lawyer)bills.get(position);
		BillHolder holder = null;
		
		if (convertView == null) {
			holder = new BillHolder(this);
			convertView = inflater.inflate(R.layout.item_bill, null);
			holder.numberView = (TextView)convertView.findViewById(R.id.tv_bill_number);
			holder.statusView = (TextView)convertView.findViewById(R.id.tv_bill_status);
			holder.infoView = (TextView)convertView.findViewById(R.id.tv_bill_info);
			holder.payButton = (Button)convertView.findViewById(R.id.bt_bill_pay);
			holder.cancelButton = (Button)convertView.findViewById(R.id.bt_bill_cancel);
			holder.productList = (ListView)convertView.findViewById(R.id.lv_product);
			holder.operatorLayout = (RelativeLayout)convertView.findViewById(R.id.rl_bill_operator);
			holder.operatorLine = convertView.findViewById(R.id.v_bill_operator_line);
			
			convertView.setTag(holder);
		} else {
			holder = (BillHolder) convertView.getTag();
		}
		
		// level==0:未支付
		if (bill.getLevel() != 0) {
			holder.operatorLayout.setVisibility(View.GONE);
			holder.operatorLine.setVisibility(View.INVISIBLE);
		} else { // 没有支付
			holder.operatorLayout.setVisibility(View.VISIBLE);
			holder.operatorLine.setVisibility(View.VISIBLE);
		} 
		
		holder.numberView.setText("订单号:" + bill.getQualification()); // 订单号
		holder.statusView.setText(bill.getSpecialty()); // 状态
		// The item count falls back to 0 when the order has no service list; getAvatar supplies
		// the total shown after ￥.
		holder.infoView.setText(Html.fromHtml("共 <font color=" + context.getResources().getColor(R.color.text_grade01) + "> " + (bill.getServices() == null ? 0 : bill.getServices().size()) + "</font>件商品  合计:<font color=" + context.getResources().getColor(R.color.text_grade01) + ">￥" + bill.getAvatar() + "</font>")); // 商品信息
		
		// 填充商品列表
		if (bill.getServices() != null) {
			// A new nested adapter is built on every bind so a recycled row never keeps the
			// previous order's products; with no services the nested list is cleared.
			holder.productList.setAdapter(new BillProductAdapter(bill.getServices(), bill.getIntroduction(), context));
		} else {
			holder.productList.setAdapter(null);
		}
		
		// Both listeners are replaced on every bind, so each button acts on the order this
		// recycled row currently shows.
		holder.payButton.setOnClickListener(new PayOrderClickListener(this, bill)); // 支付
		holder.cancelButton.setOnClickListener(new CancelBillClickListener(this, position)); // 取消
		
		return convertView;
	}
}
