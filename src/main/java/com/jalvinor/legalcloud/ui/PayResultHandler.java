/*
 * Turns the AliPay result posted by AlipayThread into the OrderPayStatus screen, then closes
 * OrderPay.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvinor.legalcloud.pay.AlipayResult;

final class PayResultHandler extends Handler {
    PayResultHandler(OrderPay pay) {
        this.pay = pay;
    }

    final OrderPay pay;

    @Override
    public void handleMessage(Message msg) {
        // The result is built before the switch, so msg.obj must be a String for every message
        // kind.
        AlipayResult result = new AlipayResult((String) msg.obj);
        Intent intent = new Intent(pay.context, OrderPayStatus.class);
        boolean paied;
        // Only message kind 1 with status "9000" counts as paid. Any other status toasts its
        // message and passes the order along; any other kind is unpaid and carries no order.
        switch (msg.what) {
            case 1:
                if ("9000".equals(result.getResultStatus())) {
                    paied = true;
                } else {
                    Toast.makeText(pay.context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    intent.putExtra("order", pay.order);
                    paied = false;
                }
                break;
            default:
                paied = false;
                break;
        }
        intent.putExtra("pay_status", paied);
        pay.startActivity(intent);
        pay.finish();
    }
}
