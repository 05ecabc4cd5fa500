/*
 * Checks the customer's order list, order detail and service card screens against the server's
 * stored orders. The tests seed those orders with placed and paid before opening any screen.
 * myOrders enters the list from the Mine tab and waits until each of the three tabs has either
 * rows or its not-found hint, so later reads see loaded data. Rows, the BillDetail screen, the
 * cancel dialog, paging through the footer and card activation are all driven by taps. Results are
 * checked on screen and also through orders() or call. setUp logs in after the loggedOut rule, so
 * every test has a single customer id in cid.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.click;
import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.loggedIn;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.mainOnMine;
import static com.jalvinor.legalcloud.AppTestSupport.next;
import static com.jalvinor.legalcloud.AppTestSupport.open;
import static com.jalvinor.legalcloud.AppTestSupport.openNext;
import static com.jalvinor.legalcloud.AppTestSupport.paid;
import static com.jalvinor.legalcloud.AppTestSupport.placed;
import static com.jalvinor.legalcloud.AppTestSupport.row;
import static com.jalvinor.legalcloud.AppTestSupport.rows;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.AppTestSupport.waitForToast;
import static com.jalvinor.legalcloud.ui.OrderBuyTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.BillAdapter;
import com.jalvinor.legalcloud.model.Lawyer;
import com.jalvinor.legalcloud.server.StandInServer;
import com.jalvinor.legalcloud.ui.fragment.BillFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** My orders (list, detail, cancel, pay, use) and the service card, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderListAndCardTest {
	@Rule
	public final TestRule session = loggedOut();
	/**
	 * Customer id of the user logged in by setUp; placed and orders use it to seed and read that
	 * user's orders.
	 */
	private long cid;

	@Before
	public void setUp() throws Exception {
		cid = loggedIn().getCustomerId();
	}

	private MyOrderList myOrders() {
		click(mainOnMine().get(), R.id.bt_my_bill);
		MyOrderList list = openNext(MyOrderList.class);
		// All three tab pages exist once the list opens, so each is waited on in turn before a
		// test reads any of them.
		for (int tab = 0; tab < 3; tab++) {
			ListView rows = page(list, tab);
			// The not-found hint lives in the same fragment view as that tab's list, so a finished
			// empty load can be recognised.
			View empty = ((BillFragment) list.pages[tab]).getView().findViewById(R.id.tv_hint_not_find);
			// loaded: rows came, or the list stopped refreshing with its "nothing found" hint shown
			waitFor("tab " + tab, () -> rows(rows) > 0
					|| (!refreshing(rows) && empty.getVisibility() == View.VISIBLE));
		}
		return list;
	}

	private static ListView page(MyOrderList list, int tab) {
		// The tab index maps straight onto pages; the counts in the tests show 0 as all, 1 as
		// unpaid and 2 as paid.
		return (ListView) ((BillFragment) list.pages[tab]).getView().findViewById(R.id.lv_bill);
	}

	private static boolean refreshing(ListView rows) {
		// The cast holds because the order lists are ExpandListView. Its refreshing state is what
		// tells a finished empty load from one that is still running.
		return ((com.jalvinor.legalcloud.views.ExpandListView) rows).isRefreshing();
	}

	private static String rowNumber(ListView rows, int i) {
		// Reads the order-number label of row i; the tests compare it with the stored order_no.
		return ((TextView) row(rows, i).findViewById(R.id.tv_bill_number)).getText().toString();
	}

	private static void clickDialogButton(int id) {
		// Takes the most recently shown dialog, so it must be called right after the tap that
		// opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(id).performClick();
		// idle lets the click handler run before the test checks that the dialog closed.
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void myOrdersRecreatedBySystemKeepEachTabsFilter() throws Exception {
		// One paid order and one unpaid order. After recreate the paid tab must still hold exactly
		// one row; a lost filter would show two.
		paid(placed(cid, "2:202:1"));
		placed(cid, "1:101:1");
		ActivityController<MyOrderList> controller = Robolectric.buildActivity(MyOrderList.class).setup();
		// recreate rebuilds the activity the way the system does, so the tab fragments must
		// restore their own filters.
		controller.recreate();
		MyOrderList list = controller.get();
		((ViewPager) list.findViewById(R.id.vp_bill)).setCurrentItem(2);
		waitFor("the paid tab", () -> rows(page(list, 2)) == 1 && !refreshing(page(list, 2)));
	}

	@Test
	public void myOrdersShowTheTabsAndAnUnpaidRowIsCancelledThroughTheDialogOrPaid() throws Exception {
		// The orders are placed in the order unpaid, toCancel, bought. Read newest first, the
		// stored list is bought, toCancel, unpaid, so index 1 of orders(cid) is toCancel.
		JSONObject unpaid = placed(cid, "1:101:1"), toCancel = placed(cid, "1:103:2"), bought = placed(cid, "2:202:1");
		paid(bought);
		MyOrderList list = myOrders();
		ListView all = page(list, 0), unpaidTab = page(list, 1), paidTab = page(list, 2);
		assertEquals(3, rows(all));
		assertEquals(2, rows(unpaidTab));
		assertEquals(1, rows(paidTab));
		assertEquals("订单号:" + bought.getString("order_no"), rowNumber(paidTab, 0));
		all.performItemClick(null, 0, 0); // the refresh header opens nothing

		// newest first: row 0 of the unpaid tab is toCancel
		assertEquals("订单号:" + toCancel.getString("order_no"), rowNumber(unpaidTab, 0));
		row(unpaidTab, 0).findViewById(R.id.bt_bill_cancel).performClick();
		// The keep button only closes the dialog, so toCancel is still stored with status 0.
		clickDialogButton(R.id.bt_cancel_bill); // keeps the order
		assertEquals(0, orders(cid).getJSONObject(1).getInt("status"));
		row(unpaidTab, 0).findViewById(R.id.bt_bill_cancel).performClick();
		// Confirming stores status 2 with cancel reason 1, and the unpaid tab drops from two rows
		// to one.
		clickDialogButton(R.id.bt_sure_bill);
		waitFor("cancelled", () -> rows(unpaidTab) == 1);
		assertEquals(list.getString(R.string.hint_bill_cancel_success), ShadowToast.getTextOfLatestToast());
		JSONObject stored = orders(cid).getJSONObject(1);
		assertEquals(2, stored.getInt("status"));
		assertEquals("1", stored.getString("cancel_reason"));

		// With toCancel gone, row 0 of the unpaid tab is the first order placed, so pay opens
		// OrderPay with its number.
		row(unpaidTab, 0).findViewById(R.id.bt_bill_pay).performClick();
		Intent pay = next(OrderPay.class);
		assertEquals(unpaid.getString("order_no"), ((com.jalvinor.legalcloud.model.Lawyer) pay.getSerializableExtra("order")).getQualification());
	}

	@Test
	public void orderDetailOfAnUnpaidOrderCancelsItOrPaysIt() throws Exception {
		JSONObject unpaid = placed(cid, "1:101:2");
		ListView all = page(myOrders(), 0);
		// performItemClick takes an adapter position, so the header count is added to reach the
		// first order row.
		shadowOf(all).performItemClick(all.getHeaderViewsCount());
		BillDetail detail = openNext(BillDetail.class);

		View operator = detail.findViewById(R.id.ll_bill_detail_operator); // the lines hold buttons with the same ids
		assertEquals(View.VISIBLE, operator.getVisibility());
		// Paying from the detail opens OrderPay with the unpaid order's number and leaves the
		// detail open for the cancel that follows.
		operator.findViewById(R.id.bt_bill_pay).performClick();
		assertEquals(unpaid.getString("order_no"), ((com.jalvinor.legalcloud.model.Lawyer) next(OrderPay.class).getSerializableExtra("order")).getQualification());

		operator.findViewById(R.id.bt_bill_cancel).performClick();
		clickDialogButton(R.id.bt_sure_bill);
		// A successful cancel closes the detail, and the stored order then has status 2.
		waitFor("cancelled", () -> detail.isFinishing());
		assertEquals(detail.getString(R.string.hint_bill_cancel_success), ShadowToast.getTextOfLatestToast());
		assertEquals(2, orders(cid).getJSONObject(0).getInt("status"));
	}

	@Test
	public void aBoughtPackageLineOpensItsDetailAndUseListsItsServicesWhichStartWhatTheirTypeSays() throws Exception {
		paid(placed(cid, "2:201:1"));
		ListView all = page(myOrders(), 0);
		shadowOf(all).performItemClick(all.getHeaderViewsCount());
		BillDetail detail = openNext(BillDetail.class);
		ListView lines = (ListView) detail.findViewById(R.id.lv_bill_detail);
		// Adapter position just after the headers is the first product line of the order.
		View line = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
		assertEquals("企业法务套餐", ((TextView) line.findViewById(R.id.tv_bill_product_name)).getText().toString());

		line.findViewById(R.id.bt_bill_pay).performClick();
		// On a product line the pay button reopens the package by its id, 201, rather than paying
		// the order.
		assertEquals(201L, next(PackageDetail.class).getLongExtra("package_id", 0));
		line.findViewById(R.id.bt_bill_use_at_once).performClick();
		OrderServe serve = openNext(OrderServe.class);
		ListView services = (ListView) serve.findViewById(R.id.lv_order_serve);
		waitFor("services", () -> services.getVisibility() == View.VISIBLE);
		// The package holds two services. The review service has its use button disabled, while
		// phone consultation dials the number in lyun_phone.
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
		JSONObject cancelled = placed(cid, "2:202:1");
		// Cancelling through the server with reason 1 gives the oldest order status 2 before the
		// list loads.
		call("order/order!appCancelOrder.action", "customer_Id", String.valueOf(cid), "order_id",
				cancelled.getString("id"), "cancel_reason", "1");
		paid(placed(cid, "2:202:1"));
		placed(cid, "2:202:1");
		ListView all = page(myOrders(), 0);
		// newest first: unpaid, paid, cancelled
		String[] labels = { "待付款", "已付款", "已取消" };
		int[] icons = { R.drawable.ic_bill_non_paid, R.drawable.ic_bill_paid, R.drawable.ic_bill_other_status };
		// For each row: only the unpaid order shows the order-level pay and cancel operator. The
		// paid and cancelled orders show line operators, and only the paid package shows use.
		int[] orderButtons = { View.VISIBLE, View.GONE, View.GONE }, lineButtons = { View.GONE, View.VISIBLE, View.VISIBLE },
				use = { View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 3; i++) {
			View r = row(all, i);
			assertEquals(labels[i], ((TextView) r.findViewById(R.id.tv_bill_status)).getText().toString());
			assertEquals(orderButtons[i], r.findViewById(R.id.rl_bill_operator).getVisibility());

			shadowOf(all).performItemClick(i + all.getHeaderViewsCount());
			BillDetail detail = openNext(BillDetail.class);
			ListView lines = (ListView) detail.findViewById(R.id.lv_bill_detail);
			// Position 0 of the detail list is the header with the status label and its icon;
			// position 1 is the first product line.
			TextView status = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_bill_status);
			assertEquals(labels[i], status.getText().toString());
			// The status icon is matched by the drawable resource it was created from.
			assertEquals(icons[i], shadowOf(status.getCompoundDrawables()[0]).getCreatedFromResId());
			assertEquals(orderButtons[i], detail.findViewById(R.id.ll_bill_detail_operator).getVisibility());
			View line = lines.getAdapter().getView(1, null, lines);
			assertEquals(lineButtons[i], line.findViewById(R.id.rl_bill_detail_product_operator).getVisibility());
			assertEquals(use[i], line.findViewById(R.id.bt_bill_use_at_once).getVisibility());
		}
	}

	@Test
	public void aReusedOrderRowShowsNoProductsOfTheOrderBefore() {
		Lawyer withGoods = new Lawyer(), without = new Lawyer();
		withGoods.setServices(new ArrayList<>(Arrays.asList("商品")));
		// Row 0 has a product list and row 1 has none. Drawing row 1 into row 0's view must clear
		// the product adapter rather than keep the first order's products.
		BillAdapter adapter = new BillAdapter(new ArrayList<>(Arrays.asList(withGoods, without)), RuntimeEnvironment.getApplication());
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		adapter.getView(1, row, parent);
		assertNull(((ListView) row.findViewById(R.id.lv_product)).getAdapter());
	}

	@Test
	public void ordersArriveInPagesAndAnEmptyPageLeavesTheListAsItIs() throws Exception {
		// Eleven orders: the first page holds ten, so the footer has to load the eleventh.
		for (int i = 0; i < 11; i++)
			placed(cid, "1:103:1");
		MyOrderList list = myOrders();
		ListView all = page(list, 0);
		assertEquals(10, rows(all));
		// The footer is the adapter's last position, and clicking it asks for the next page.
		View footer = all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all);
		// The second pass gets an empty page, which must leave the count at 11 and keep the
		// not-found hint hidden.
		for (int more = 0; more < 2; more++) {
			footer.performClick();
			idle();
			// The footer's progress view disappearing marks the end of a page load.
			waitFor("page", () -> footer.findViewById(R.id.pull_to_more_progress).getVisibility() != View.VISIBLE);
			assertEquals(11, rows(all));
		}
		assertEquals(View.GONE, list.pages[0].getView().findViewById(R.id.tv_hint_not_find).getVisibility());
	}

	@Test
	public void cardActivatesOnceWithItsPasswordAndGrantsItsServices() throws Exception {
		click(mainOnMine().get(), R.id.bt_card_activate);
		CardActivate card = openNext(CardActivate.class);
		// A number and password the server accepts, so activation closes the screen with the
		// success toast.
		type(card, R.id.et_card_number, "LY20240001");
		type(card, R.id.et_card_password, "888888");
		click(card, R.id.bt_sure);
		waitFor("activated", card::isFinishing);
		assertEquals(card.getString(R.string.card_activate_success), ShadowToast.getTextOfLatestToast());
		// the card's lawyer letter is now one of the customer's services
		assertEquals(1, call(StandInServer.LETTER_LIST, "customerId", String.valueOf(cid)).getJSONArray("result_info").length());

		// A fresh screen: an empty number is refused with a hint, then a wrong password brings the
		// server's error toast.
		card = open(CardActivate.class, new Intent());
		click(card, R.id.bt_sure);
		assertEquals(card.getString(R.string.hint_null_card_number), ShadowToast.getTextOfLatestToast());
		type(card, R.id.et_card_number, "LY20240001");
		type(card, R.id.et_card_password, "123456");
		click(card, R.id.bt_sure);
		waitForToast("卡号或密码错误");
		// After the error the screen stays open and the button is enabled again for a retry.
		assertFalse(card.isFinishing());
		assertTrue(card.findViewById(R.id.bt_sure).isEnabled());
	}
}
