/*
 * Runs the blocking AliPay.pay call off the main thread, then posts the raw result string to
 * OrderPay's handler with what set to 1, the case PayResultHandler treats as a payment result.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.jalvinor.legalcloud.json.AppLogger;

final class AlipayThread extends Thread {
    final OrderPay pay;
    private final String payInfo;

    AlipayThread(OrderPay pay, String payInfo) {
        super();
        this.pay = pay;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        AliPay alipay = new AliPay(pay, pay.handler);
        String result = alipay.pay(payInfo);
        AppLogger.info("result = " + result);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        pay.handler.sendMessage(msg);
    }
}
