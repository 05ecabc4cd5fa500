/*
 * Opens the OrderPay screen for one order: the Lawyer captured when the row was bound is put into
 * the intent under the key "order", and the intent is started from the adapter's context.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvinor.legalcloud.model.Lawyer;
import com.jalvinor.legalcloud.ui.OrderPay;

class PayOrderClickListener implements View.OnClickListener {
	private final Lawyer bill;
	final BillAdapter adapter;

    PayOrderClickListener(BillAdapter adapter, Lawyer bill) {
        this.adapter = adapter;
        this.bill = bill;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context, OrderPay.class).putExtra("order", bill));
    }
}
