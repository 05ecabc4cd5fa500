// Stand-in for the Alipay mobile payment SDK. There is no payment service here: pay answers at once
// that the order is not paid (resultStatus 6001). Only a test may switch it to paid (resultStatus
// 9000), with setPaidForTest(true).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static volatile boolean paid;

	/**
	 * Both arguments are ignored; Alipay's SDK shows its payment screens over the activity.
	 */
	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only: whether later payments answer paid. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	/** Pays the order; blocking, returns resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
