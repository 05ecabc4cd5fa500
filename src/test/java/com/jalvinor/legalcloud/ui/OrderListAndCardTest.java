package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.call;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.click;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.loggedIn;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.next;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.open;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.orders;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.text;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.type;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.server.StandInServer;
import com.jalvinor.legalcloud.ui.fragment.BillFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders (list, detail, cancel, pay, use) and the service card, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderListAndCardTest {
	private long cid;

	@Before
	public void setUp() throws Exception {
		server();
		SessionManager.logout();
		cid = loggedIn();
	}

	@After
	public void tearDown() {
		SessionManager.logout();
	}

	/** An order stored on the server for the logged-in customer, type_id as the Order screen sends it. */
	private JSONObject placed(String typeId) throws Exception {
		return call("order/order!otderCreateOrder.action", "customer_id", String.valueOf(cid), "type_id", typeId,
				"source", "1", "is_client", "2").getJSONObject("result_info").getJSONObject("insertOrder");
	}

	/** Alipay's notice to the server that the order was paid. */
	private void paid(JSONObject order) throws Exception {
		call(StandInServer.PAY_NOTIFY, "out_trade_no", order.getString("order_no"), "trade_status", "TRADE_SUCCESS");
	}

	private MyOrderList myOrders() {
		Main main = open(Main.class, new Intent());
		main.selectMineTab();
		idle();
		click(main, R.id.bt_my_bill);
		MyOrderList list = open(MyOrderList.class, next(MyOrderList.class));
		for (int tab = 0; tab < 3; tab++) {
			ListView rows = rows(list, tab);
			waitFor("tab " + tab, () -> rows.getAdapter() != null || !refreshing(rows));
		}
		return list;
	}

	private static ListView rows(MyOrderList list, int tab) {
		return (ListView) ((BillFragment) list.pages[tab]).getView().findViewById(R.id.lv_bill);
	}

	private static boolean refreshing(ListView rows) {
		return ((com.jalvinor.legalcloud.views.ExpandListView) rows).isRefreshing();
	}

	private static int count(ListView rows) {
		ListAdapter a = rows.getAdapter();
		return a == null ? 0 : a.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/** Row i of a tab, as the list binds it. */
	private static View row(ListView rows, int i) {
		return rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows);
	}

	private static String rowNumber(ListView rows, int i) {
		return ((TextView) row(rows, i).findViewById(R.id.tv_bill_number)).getText().toString();
	}

	private static void clickDialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(id).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void myOrdersShowTheTabsAndAnUnpaidRowIsCancelledThroughTheDialogOrPaid() throws Exception {
		JSONObject unpaid = placed("1:101:1"), toCancel = placed("1:103:2"), bought = placed("2:202:1");
		paid(bought);
		MyOrderList list = myOrders();
		ListView all = rows(list, 0), unpaidTab = rows(list, 1), paidTab = rows(list, 2);
		assertEquals(3, count(all));
		assertEquals(2, count(unpaidTab));
		assertEquals(1, count(paidTab));
		assertEquals("订单号:" + bought.getString("order_no"), rowNumber(paidTab, 0));

		// newest first: row 0 of the unpaid tab is toCancel
		assertEquals("订单号:" + toCancel.getString("order_no"), rowNumber(unpaidTab, 0));
		row(unpaidTab, 0).findViewById(R.id.bt_bill_cancel).performClick();
		clickDialogButton(R.id.bt_cancel_bill); // keeps the order
		assertEquals(0, orders(cid).getJSONObject(1).getInt("status"));
		row(unpaidTab, 0).findViewById(R.id.bt_bill_cancel).performClick();
		clickDialogButton(R.id.bt_sure_bill);
		waitFor("cancelled", () -> count(unpaidTab) == 1);
		assertEquals(list.getString(R.string.hint_bill_cancel_success), ShadowToast.getTextOfLatestToast());
		JSONObject stored = orders(cid).getJSONObject(1);
		assertEquals(2, stored.getInt("status"));
		assertEquals("1", stored.getString("cancel_reason"));

		row(unpaidTab, 0).findViewById(R.id.bt_bill_pay).performClick();
		Intent pay = next(OrderPay.class);
		assertEquals(unpaid.getString("order_no"), ((com.jalvinor.legalcloud.model.Lawyer) pay.getSerializableExtra("order")).getQualification());
	}

	@Test
	public void orderDetailOfAnUnpaidOrderCancelsItOrPaysIt() throws Exception {
		JSONObject unpaid = placed("1:101:2");
		ListView all = rows(myOrders(), 0);
		shadowOf(all).performItemClick(all.getHeaderViewsCount());
		BillDetail detail = open(BillDetail.class, next(BillDetail.class));

		View operator = detail.findViewById(R.id.ll_bill_detail_operator); // the lines hold buttons with the same ids
		assertEquals(View.VISIBLE, operator.getVisibility());
		operator.findViewById(R.id.bt_bill_pay).performClick();
		assertEquals(unpaid.getString("order_no"), ((com.jalvinor.legalcloud.model.Lawyer) next(OrderPay.class).getSerializableExtra("order")).getQualification());

		operator.findViewById(R.id.bt_bill_cancel).performClick();
		clickDialogButton(R.id.bt_sure_bill);
		waitFor("cancelled", () -> detail.isFinishing());
		assertEquals(detail.getString(R.string.hint_bill_cancel_success), ShadowToast.getTextOfLatestToast());
		assertEquals(2, orders(cid).getJSONObject(0).getInt("status"));
	}

	@Test
	public void aBoughtPackageLineOpensItsDetailAndUseListsItsServicesWhichStartWhatTheirTypeSays() throws Exception {
		paid(placed("2:201:1"));
		ListView all = rows(myOrders(), 0);
		shadowOf(all).performItemClick(all.getHeaderViewsCount());
		BillDetail detail = open(BillDetail.class, next(BillDetail.class));
		ListView lines = (ListView) detail.findViewById(R.id.lv_bill_detail);
		View line = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
		assertEquals("企业法务套餐", ((TextView) line.findViewById(R.id.tv_bill_product_name)).getText().toString());

		line.findViewById(R.id.bt_bill_pay).performClick();
		assertEquals(201L, next(PackageDetail.class).getLongExtra("package_id", 0));
		line.findViewById(R.id.bt_bill_use_at_once).performClick();
		OrderServe serve = open(OrderServe.class, next(OrderServe.class));
		ListView services = (ListView) serve.findViewById(R.id.lv_order_serve);
		waitFor("services", () -> services.getVisibility() == View.VISIBLE);
		assertEquals(2, services.getAdapter().getCount());

		View review = services.getAdapter().getView(0, null, services), phone = services.getAdapter().getView(1, null, services);
		assertEquals("3份/合同审核", ((TextView) review.findViewById(R.id.tv_bill_serve_content)).getText().toString());
		assertFalse(review.findViewById(R.id.tv_bill_serve_use_at_once).isEnabled());
		assertEquals("不限次/电话咨询", ((TextView) phone.findViewById(R.id.tv_bill_serve_content)).getText().toString());
		phone.findViewById(R.id.tv_bill_serve_use_at_once).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + serve.getString(R.string.lyun_phone), dial.getDataString());
	}

	@Test
	public void eachStatusShowsItsLabelAndOnlyAnUnpaidOrderOffersPayAndCancelWhileAPaidPackageOffersUse() throws Exception {
		JSONObject cancelled = placed("2:202:1");
		call("order/order!appCancelOrder.action", "customer_Id", String.valueOf(cid), "order_id",
				cancelled.getString("id"), "cancel_reason", "1");
		paid(placed("2:202:1"));
		placed("2:202:1");
		ListView all = rows(myOrders(), 0);
		// newest first: unpaid, paid, cancelled
		String[] labels = { "待付款", "已付款", "已取消" };
		int[] icons = { R.drawable.ic_bill_non_paid, R.drawable.ic_bill_paid, R.drawable.ic_bill_other_status };
		int[] orderButtons = { View.VISIBLE, View.GONE, View.GONE }, lineButtons = { View.GONE, View.VISIBLE, View.VISIBLE },
				use = { View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 3; i++) {
			View r = row(all, i);
			assertEquals(labels[i], ((TextView) r.findViewById(R.id.tv_bill_status)).getText().toString());
			assertEquals(orderButtons[i], r.findViewById(R.id.rl_bill_operator).getVisibility());

			shadowOf(all).performItemClick(i + all.getHeaderViewsCount());
			BillDetail detail = open(BillDetail.class, next(BillDetail.class));
			ListView lines = (ListView) detail.findViewById(R.id.lv_bill_detail);
			TextView status = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_bill_status);
			assertEquals(labels[i], status.getText().toString());
			assertEquals(icons[i], shadowOf(status.getCompoundDrawables()[0]).getCreatedFromResId());
			assertEquals(orderButtons[i], detail.findViewById(R.id.ll_bill_detail_operator).getVisibility());
			View line = lines.getAdapter().getView(1, null, lines);
			assertEquals(lineButtons[i], line.findViewById(R.id.rl_bill_detail_product_operator).getVisibility());
			assertEquals(use[i], line.findViewById(R.id.bt_bill_use_at_once).getVisibility());
		}
	}

	@Test
	public void ordersArriveInPagesAndAnEmptyPageLeavesTheListAsItIs() throws Exception {
		for (int i = 0; i < 11; i++)
			placed("1:103:1");
		MyOrderList list = myOrders();
		ListView all = rows(list, 0);
		assertEquals(10, count(all));
		View footer = all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all);
		for (int more = 0; more < 2; more++) {
			footer.performClick();
			idle();
			waitFor("page", () -> footer.findViewById(R.id.pull_to_more_progress).getVisibility() != View.VISIBLE);
			assertEquals(11, count(all));
		}
		assertEquals(View.GONE, list.pages[0].getView().findViewById(R.id.tv_hint_not_find).getVisibility());
	}

	@Test
	public void cardActivatesOnceWithItsPasswordAndGrantsItsServices() throws Exception {
		Main main = open(Main.class, new Intent());
		main.selectMineTab();
		idle();
		click(main, R.id.bt_card_activate);
		CardActivate card = open(CardActivate.class, next(CardActivate.class));
		type(card, R.id.et_card_number, "LY20240001");
		type(card, R.id.et_card_password, "888888");
		click(card, R.id.bt_sure);
		waitFor("activated", card::isFinishing);
		assertEquals(card.getString(R.string.card_activate_success), ShadowToast.getTextOfLatestToast());
		// the card's lawyer letter is now one of the customer's services
		assertEquals(1, call(StandInServer.LETTER_LIST, "customerId", String.valueOf(cid)).getJSONArray("result_info").length());

		card = open(CardActivate.class, new Intent());
		click(card, R.id.bt_sure);
		assertEquals(card.getString(R.string.hint_null_card_number), ShadowToast.getTextOfLatestToast());
		type(card, R.id.et_card_number, "LY20240001");
		type(card, R.id.et_card_password, "123456");
		click(card, R.id.bt_sure);
		waitFor("refused", () -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(card.isFinishing());
		assertTrue(card.findViewById(R.id.bt_sure).isEnabled());
	}
}
