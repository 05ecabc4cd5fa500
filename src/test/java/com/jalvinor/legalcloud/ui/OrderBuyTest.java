/*
 * Drives the buying path end to end under Robolectric: a goods or package detail opens Order,
 * creating the order opens OrderPay, and paying opens OrderPayStatus. Each test checks the screens
 * and also the order the server stored, which it reads through orders(). Tests start from the
 * loggedOut rule and then either log in or go through the phone-and-code block before ordering.
 * The AliPay paid flag is static state shared by all tests, so tearDown switches it off again
 * after each one. orders is also reused by OrderListAndCardTest.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.click;
import static com.jalvinor.legalcloud.AppTestSupport.loggedIn;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.newPhone;
import static com.jalvinor.legalcloud.AppTestSupport.open;
import static com.jalvinor.legalcloud.AppTestSupport.openNext;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.text;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.AppTestSupport.waitForToast;
import static com.jalvinor.legalcloud.AppTestSupport.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.android.app.sdk.AliPay;
import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.model.Lawyer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Placing an order (logged in or as a guest) and paying it through the Alipay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderBuyTest {
	@Rule
	public final TestRule session = loggedOut();

	@After
	public void tearDown() {
		// Runs even after a failed test, so a test that switched the flag to paid never carries it
		// into the next test.
		AliPay.setPaidForTest(false);
	}

	/** Taps "get code" and waits for the screen to take the server's reply. */
	static void sendCode(Order order) {
		// Clearing earlier toasts first means waitForToast can only be met by the toast from this
		// tap, not by one left over from an earlier step.
		ShadowToast.reset();
		click(order, R.id.bt_order_get_verify_code);
		waitForToast(R.string.hint_send_verify_code_success);
	}

	static JSONArray orders(long customerId) throws Exception {
		// customer_Id selects one customer's orders; the tests read index 0 of result_info as the
		// order they placed most recently.
		return call("order/order!appOrderList.action", "customer_Id", String.valueOf(customerId)).getJSONArray("result_info");
	}

	/** Goods 101 opened from its id, bought from its detail screen. */
	private Order orderGoods() {
		// Only the id is passed, so the detail screen has to load goods 101 itself; the wait holds
		// until that load makes the detail frame visible.
		Activity goods = open(GoodsDetail.class, new Intent().putExtra("goods_id", 101L));
		waitFor("goods detail", () -> goods.findViewById(R.id.fl_goods_detail).getVisibility() == View.VISIBLE);
		click(goods, R.id.bt_purchase);
		return openNext(Order.class);
	}

	// ---- jobs

	@Test
	public void loggedInCustomerOrdersGoodsWithAQuantityAndOrderPayOpensWithIt() throws Exception {
		long cid = loggedIn().getCustomerId();
		Order order = orderGoods();
		assertEquals(View.GONE, order.findViewById(R.id.ll_order_not_login).getVisibility());
		// One tap on plus moves the quantity from 1 to 2, and the total follows: 2 × 199.00 =
		// 398.00.
		click(order, R.id.bt_order_plus);
		assertEquals("2", text(order, R.id.et_amount));
		assertEquals("￥ 398.00", text(order, R.id.tv_order_total_price));
		click(order, R.id.bt_create_order);

		// Creating the order both starts OrderPay and stores the order; a fresh unpaid order reads
		// status 0, and its stored price equals the screen total.
		Intent pay = waitNext(OrderPay.class);
		JSONObject stored = orders(cid).getJSONObject(0);
		assertEquals(0, stored.getInt("status"));
		assertEquals("398.00", stored.getString("tran_price"));
		JSONObject line = stored.getJSONArray("goodsNameList").getJSONObject(0); // type_id "1:101:2"
		assertEquals(1, line.getInt("goods_flag"));
		assertEquals(101, line.getLong("goods_id"));
		assertEquals(2, line.getInt("goods_num"));
		// The pay intent carries the order as a Lawyer object whose qualification holds the order
		// number, which ties the pay screen to the stored row.
		Lawyer bill = (Lawyer) pay.getSerializableExtra("order");
		assertEquals(stored.getString("order_no"), bill.getQualification());
		OrderPay screen = open(OrderPay.class, pay);
		assertEquals("订单编号: " + stored.getString("order_no"), text(screen, R.id.tv_order_pay_number));
	}

	@Test
	public void payingAnswersUnpaidUnlessTheTestSwitchesTheStandInToPaid() throws Exception {
		loggedIn();
		Order order = orderGoods();
		click(order, R.id.bt_create_order);
		Intent payIntent = waitNext(OrderPay.class);

		OrderPay pay = open(OrderPay.class, payIntent);
		// Paying finishes OrderPay and opens the status screen; with the flag off, the result is
		// unpaid and the screen offers pay again.
		click(pay, R.id.bt_order_pay);
		Intent status = waitNext(OrderPayStatus.class);
		assertTrue(pay.isFinishing());
		OrderPayStatus unpaid = open(OrderPayStatus.class, status);
		assertEquals("支付未完成", text(unpaid, R.id.tv_pay_status));
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.bt_pay_again).getVisibility());

		// With the flag switched on before pay again, the second attempt succeeds, and a paid
		// status hides the pay-again button.
		AliPay.setPaidForTest(true);
		click(unpaid, R.id.bt_pay_again);
		pay = openNext(OrderPay.class);
		click(pay, R.id.bt_order_pay);
		OrderPayStatus paid = open(OrderPayStatus.class, waitNext(OrderPayStatus.class));
		assertEquals("支付成功", text(paid, R.id.tv_pay_status));
		assertEquals(View.GONE, paid.findViewById(R.id.bt_pay_again).getVisibility());
	}

	@Test
	public void guestOrdersAPackageWithPhoneAndCodeAndIsThenLoggedIn() throws Exception {
		// A guest starts from a package detail opened by id, so the order screen must show the
		// phone-and-code block.
		Activity pack = open(PackageDetail.class, new Intent().putExtra("package_id", 202L));
		waitFor("package detail", () -> pack.findViewById(R.id.ll_package_content).getVisibility() == View.VISIBLE);
		click(pack, R.id.bt_package_buy);
		Order order = openNext(Order.class);
		assertEquals(View.VISIBLE, order.findViewById(R.id.ll_order_not_login).getVisibility());

		String phone = newPhone();
		type(order, R.id.et_order_login_phone, phone);
		sendCode(order);
		// The code is read back from the server for the "order" purpose and this phone, so the
		// test types exactly what was sent.
		type(order, R.id.et_order_login_code, server().sentCode("order", phone));
		click(order, R.id.bt_create_order);

		Intent pay = waitNext(OrderPay.class);
		// Creating the order also logs the guest in under the phone just typed, so the stored
		// order is found under the new session's customer id.
		assertTrue(SessionManager.checkLogin(null, 2));
		assertEquals(phone, SessionManager.getUser().getLoginPhone());
		JSONObject stored = orders(SessionManager.getUser().getCustomerId()).getJSONObject(0);
		assertEquals("299.00", stored.getString("tran_price"));
		JSONObject line = stored.getJSONArray("goodsNameList").getJSONObject(0); // type_id "2:202:1"
		assertEquals(2, line.getInt("goods_flag"));
		assertEquals(202, line.getLong("goods_id"));
		assertNotNull(pay.getSerializableExtra("order"));
	}

	@Test
	public void aQuantityOfZeroOrAGuestCodeThatDoesNotMatchPlacesNoOrder() throws Exception {
		long cid = loggedIn().getCustomerId();
		Order order = orderGoods();
		// A quantity of 0 is refused with a toast: no screen opens, nothing is stored and the
		// create button stays enabled for another try.
		type(order, R.id.et_amount, "0");
		click(order, R.id.bt_create_order);
		waitForToast("请填写正确的数量");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(0, orders(cid).length());
		assertTrue(order.findViewById(R.id.bt_create_order).isEnabled());

		// After logging out, the same goods screen shows the guest block for the second half of
		// the test.
		SessionManager.logout();
		order = orderGoods();
		String phone = newPhone();
		type(order, R.id.et_order_login_phone, phone);
		sendCode(order);
		String code = server().sentCode("order", phone);
		// Picks whichever of the two fixed codes differs from the sent one, so the typed code can
		// never match by chance.
		type(order, R.id.et_order_login_code, code.equals("000000") ? "111111" : "000000");
		click(order, R.id.bt_create_order);
		assertEquals(order.getString(R.string.hint_invalid_verify_code), ShadowToast.getTextOfLatestToast());
		// The wrong code leaves the guest logged out and opens no pay screen.
		assertFalse(SessionManager.checkLogin(null, 2));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
