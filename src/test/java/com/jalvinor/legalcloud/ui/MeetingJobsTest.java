/*
 * Tests for booking a face-to-face meeting. They cover filling the form through the region picker,
 * the firm picker, the date wheels and the slot dialog; submitting, and reading the booking back
 * from the server; the list row and detail of a stored booking, with its map; validation toasts;
 * the region picker's levels; and the date picker's range and remembered state. Each test runs
 * under the loggedOut rule and logs in again in setUp. The counts asserted on bookings() assume
 * that user has no earlier bookings. Pickers return results through back(), because the screens
 * here are driven by hand.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.getCode;
import static com.jalvinor.legalcloud.AppTestSupport.loggedIn;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.mainOnMine;
import static com.jalvinor.legalcloud.AppTestSupport.open;
import static com.jalvinor.legalcloud.AppTestSupport.openNext;
import static com.jalvinor.legalcloud.AppTestSupport.row;
import static com.jalvinor.legalcloud.AppTestSupport.tab;
import static com.jalvinor.legalcloud.AppTestSupport.text;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Region;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.views.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Face-to-face meetings: booking (region, firm, date and slot pickers), my bookings, a booking's detail and map. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {
	@Rule
	public final TestRule session = loggedOut();
	/**
	 * Set in setUp. Its customer id and login phone feed both the form and the server queries.
	 */
	private UserInfo user;

	/** Hands a picker's result back to the screen that opened it. */
	static void back(Activity from, Activity picker) {
		// Robolectric does not pass results between activities on its own. receiveResult matches
		// the picker's starting intent to the request made by from and calls from's
		// onActivityResult. This only works if from started the picker for a result with that same
		// intent.
		assertTrue(picker.isFinishing());
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Taps the row showing this text once the server's list is in. */
	static void pick(ListView list, String text) {
		// Waits until the server's rows are in and the text appears. The position handed on
		// already counts the header rows, because indexOf returns a position in the full adapter.
		waitFor(text, () -> list.getAdapter() != null && indexOf(list, text) >= 0);
		int at = indexOf(list, text);
		list.performItemClick(null, at, at);
	}

	static int indexOf(ListView list, String text) {
		// The loop starts after the header rows, so a header is never matched. Only rows whose
		// whole view is a TextView count. Returns -1 when no row matches.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getView(i, null, list);
			if (row instanceof TextView && ((TextView) row).getText().toString().equals(text))
				return i;
		}
		return -1;
	}

	@Before
	public void setUp() throws Exception {
		user = loggedIn();
	}

	private JSONArray bookings() throws Exception {
		// optJSONArray returns null when result_info is missing or is not an array. Callers call
		// length() or getJSONObject on it directly.
		return call("reserveAction!getReserveListAppView.action", "customerId", String.valueOf(user.getCustomerId()))
				.optJSONArray("result_info");
	}

	/** Fills the form as a user would: text, phone and code, region, firm, optionally a date, the afternoon slot. */
	private LawyerFaceToFace fillForm(LawyerFaceToFace ftf, boolean withDate) {
		type(ftf, R.id.et_detail_describe, "公司拖欠工资三个月");
		type(ftf, R.id.et_order_contact, "张三");
		type(ftf, R.id.et_phone_number, user.getLoginPhone());
		getCode(ftf, "reserve", user.getLoginPhone());

		// The address picker reloads with the next level after each pick: first province, then
		// city. After the city it finishes, and back hands its result to the form.
		ftf.findViewById(R.id.tv_address).performClick();
		SelectAddress address = openNext(SelectAddress.class);
		pick(address.addressList, "广东省");
		pick(address.addressList, "深圳市");
		back(ftf, address);
		assertEquals("广东省  深圳市", text(ftf, R.id.tv_address));

		ftf.findViewById(R.id.tv_law_firm).performClick();
		// Opening the firm list needs a province already chosen. The validation test shows a toast
		// otherwise.
		SelectLawyerFirm firms = openNext(SelectLawyerFirm.class);
		pick(firms.firmList, "律云深圳南山律师事务所");
		back(ftf, firms);

		if (withDate) {
			ftf.findViewById(R.id.bt_date).performClick();
			// The wheels are zero-based. Year item 1 is next year, month item 2 is March, and day
			// item 4 is the 5th. That is why the first booking test expects year + "-3-5".
			Dialog date = ShadowDialog.getLatestDialog();
			((WheelView) date.findViewById(R.id.year)).setCurrentItem(1);
			((WheelView) date.findViewById(R.id.month)).setCurrentItem(2);
			((WheelView) date.findViewById(R.id.day)).setCurrentItem(4);
			date.findViewById(R.id.bt_sure).performClick();
		}
		ftf.findViewById(R.id.bt_time).performClick();
		// bt_time02 is the afternoon slot. The first booking test expects its label and a stored
		// arrivalTime1 of 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_time02).performClick();
		return ftf;
	}

	@Test
	public void bookingFromHomeStoresWhatWasChosenAndTheSuccessButtonOpensMyBookings() throws Exception {
		Main main = open(Main.class, null);
		tab(main, 0).findViewById(R.id.bt_lawyer_ftf).performClick();
		LawyerFaceToFace ftf = fillForm(openNext(LawyerFaceToFace.class), true);
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		assertEquals(year + "-3-5", text(ftf, R.id.bt_date));
		assertEquals("下午14-18时", text(ftf, R.id.bt_time));

		ftf.findViewById(R.id.bt_finished).performClick();
		// Finishing opens a confirmation dialog, and only its bt_sure submits.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		// The form closes itself after a successful submit. That is why success is awaited through
		// isFinishing.
		waitFor("success page", ftf::isFinishing);
		SubmitFTFOrCommissionSuccess success = openNext(SubmitFTFOrCommissionSuccess.class);

		JSONArray stored = bookings();
		assertEquals(1, stored.length());
		JSONObject r = stored.getJSONObject(0);
		assertEquals("张三", r.getString("applicantName"));
		assertEquals(user.getLoginPhone(), r.getString("linkPhone"));
		assertEquals("公司拖欠工资三个月", r.getString("advisorySummary"));
		assertEquals("律云深圳南山律师事务所", r.getString("branchName"));
		// The form shows month and day unpadded, as in "-3-5". The server stores them zero-padded,
		// as "-03-05".
		assertEquals(year + "-03-05", r.getString("arrivalDate1"));
		assertEquals(2, r.getInt("arrivalTime1"));

		// The success button both starts the booking list and switches the Main still open
		// underneath it to the mine tab.
		success.findViewById(R.id.btn_examine_ftf).performClick();
		assertEquals(LawyerFaceToFaceList.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_mine)).isChecked());
	}

	@Test
	public void myBookingsListTheBookingAndItsDetailShowsEachFieldAndTheFirmOnTheMap() throws Exception {
		// The booking is created directly on the server with arrivalTime1 3. The list and the
		// detail label that code as the all-day slot, while code 2 was the afternoon.
		call("reserveAction!appCreateReserve.action", "customerId", String.valueOf(user.getCustomerId()), "applicantName", "李四",
				"applicantLinkPhone", user.getLoginPhone(), "branchId", "2", "advisorySummary", "房屋租赁纠纷",
				"arrivalDate1", "2030-3-5", "arrivalTime1", "3");
		JSONObject stored = bookings().getJSONObject(0);

		tab(mainOnMine().get(), 3).findViewById(R.id.bt_lawyer_ftf).performClick();
		LawyerFaceToFaceList list = openNext(LawyerFaceToFaceList.class);
		// reserveAdapter stays null until the list has loaded, so the row can only be read after
		// that.
		waitFor("bookings", () -> list.reserveAdapter != null);
		View row = row(list.listView, 0);
		assertEquals("预约编号:  " + stored.getString("reserveNo"), text(row, R.id.tv_item_id));
		assertEquals("预约律所: 律云深圳南山律师事务所", text(row, R.id.tv_firm));
		assertEquals("预约时间: 2030-03-05 全天09-18时", text(row, R.id.tv_time));
		assertEquals("服务状态: 未分配", text(row, R.id.tv_status));

		// The click position adds the header count, so it lands on the first booking rather than a
		// header.
		list.listView.performItemClick(row, list.listView.getHeaderViewsCount(), 0);
		LawyerFTFDetail detail = openNext(LawyerFTFDetail.class);
		assertEquals("预约状态: 未分配", text(detail, R.id.tv_detail_status));
		assertEquals("实际到所时间: 暂未到所", text(detail, R.id.tv_detail_to_frim_time));
		assertEquals("预约人姓名: 李四", text(detail, R.id.tv_detail_name));
		assertEquals("预约律所: 律云深圳南山律师事务所", text(detail, R.id.tv_detail_frim));
		assertEquals("预约时间: 2030-03-05 全天09-18时", text(detail, R.id.tv_detail_time));
		assertEquals("联系电话: " + user.getLoginPhone(), text(detail, R.id.tv_detail_phone));
		assertEquals("房屋租赁纠纷", text(detail, R.id.tv_detail_describe));
		assertEquals("预约编号: " + stored.getString("reserveNo"), text(detail, R.id.tv_detail_order_number));
		assertEquals("下单日期: " + stored.getString("createDate"), text(detail, R.id.tv_detail_order_time));

		detail.findViewById(R.id.tv_detail_frim).performClick();
		Intent map = openNext(Map.class).getIntent();
		// The coordinates of branch 2 travel as intent extras. The map screen also echoes them in
		// a toast.
		assertEquals(22.54, map.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(113.934, map.getDoubleExtra("longitude", 0), 1e-9);
		waitForToast("纬度 22.54，经度 113.934");
	}

	@Test
	public void mistakesInTheFormAreToldAndNothingIsBooked() throws Exception {
		LawyerFaceToFace ftf = Robolectric.buildActivity(LawyerFaceToFace.class).setup().get();
		// With nothing filled in, the first check reached is the empty description.
		ftf.findViewById(R.id.bt_finished).performClick();
		assertEquals(ftf.getString(R.string.hint_null_describe), ShadowToast.getTextOfLatestToast());

		ftf.findViewById(R.id.tv_law_firm).performClick();
		// Choosing a firm before a province gives a toast and sends the user to the address picker
		// instead.
		assertEquals(ftf.getString(R.string.hint_invalid_province), ShadowToast.getTextOfLatestToast());
		assertEquals(SelectAddress.class.getName(), shadowOf(ftf).getNextStartedActivity().getComponent().getClassName());

		fillForm(ftf, false).findViewById(R.id.bt_finished).performClick();
		// Every other field is filled, so validation now stops at the missing date.
		assertEquals(ftf.getString(R.string.hint_null_to_firm_date), ShadowToast.getTextOfLatestToast());

		// A province without firms hands back no firm, so the form still lacks one.
		Intent zhejiang = new Intent(ftf, SelectLawyerFirm.class).putExtra("province", region(330000, "浙江省"));
		// With a province that has no firms, the picker closes by itself with RESULT_OK and no
		// "firm" extra, so the form still has no firm.
		SelectLawyerFirm none = Robolectric.buildActivity(SelectLawyerFirm.class, zhejiang).setup().get();
		waitFor("empty firm list", none::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
		assertNull(shadowOf(none).getResultIntent().getSerializableExtra("firm"));
		// None of the steps above may have stored a booking.
		assertEquals(0, bookings().length());
	}

	private static Region region(int id, String name) {
		// Only the id and the name are set, which is all the firm picker is handed here.
		Region r = new Region();
		r.setAreaId(id);
		r.setName(name);
		return r;
	}

	@Test
	public void regionPickerLoadsLevelByLevelAndBackReturnsToTheLevelAbove() {
		// With step 3, the picker runs down to a third level. Below, it finishes only after an
		// area is chosen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddress.class).putExtra("step", 3);
		SelectAddress address = Robolectric.buildActivity(SelectAddress.class, intent).setup().get();
		pick(address.addressList, "广东省");
		waitFor("cities", () -> indexOf(address.addressList, "广州市") >= 0);
		assertEquals(address.getString(R.string.select_city), text(address, R.id.tv_title));
		assertEquals("已选择:广东省", text(address, R.id.tv_hint_selected));

		// Back on the city level returns to the province list instead of closing the screen.
		address.onBackPressed();
		assertFalse(address.isFinishing());
		assertEquals(address.getString(R.string.select_province), text(address, R.id.tv_title));
		pick(address.addressList, "北京市");
		// The name is picked twice because it appears both as the province and as the city under
		// it.
		pick(address.addressList, "北京市");
		pick(address.addressList, "海淀区");
		assertTrue(address.isFinishing());
		Intent result = shadowOf(address).getResultIntent();
		assertEquals(110000, ((Region) result.getSerializableExtra("province")).getId());
		assertEquals(110100, ((Region) result.getSerializableExtra("city")).getId());
		// The province and city are checked by id, and the area by name.
		assertEquals("海淀区", ((Region) result.getSerializableExtra("area")).getName());
	}

	@Test
	public void datePickerStartsThisYearSpansTwentyMoreAndReopensOnTheChosenDateAndSlot() {
		LawyerFaceToFace ftf = Robolectric.buildActivity(LawyerFaceToFace.class).setup().get();
		ftf.findViewById(R.id.bt_date).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) dialog.findViewById(R.id.year);
		assertEquals(0, year.getCurrentItem());
		// Asking for item 21 does not move the wheel off 0, while 20 is accepted. So the last year
		// offered is 20 years after this one.
		year.setCurrentItem(21);
		assertEquals(0, year.getCurrentItem());
		year.setCurrentItem(20);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(3);
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(29);
		dialog.findViewById(R.id.bt_sure).performClick();
		// Year item 20, month item 3 and day item 29 become this year + 20, then 4, then 30.
		String chosen = (Calendar.getInstance().get(Calendar.YEAR) + 20) + "-4-30";
		assertEquals(chosen, text(ftf, R.id.bt_date));

		ftf.findViewById(R.id.bt_date).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals(20, ((WheelView) again.findViewById(R.id.year)).getCurrentItem());
		assertEquals(3, ((WheelView) again.findViewById(R.id.month)).getCurrentItem());
		assertEquals(29, ((WheelView) again.findViewById(R.id.day)).getCurrentItem());
		again.findViewById(R.id.bt_cancel).performClick();
		// Cancel leaves the earlier choice on the button.
		assertEquals(chosen, text(ftf, R.id.bt_date));

		ftf.findViewById(R.id.bt_time).performClick();
		Dialog slots = ShadowDialog.getLatestDialog();
		slots.findViewById(R.id.bt_time03).performClick();
		assertEquals("全天09-18时", text(ftf, R.id.bt_time));
		ftf.findViewById(R.id.bt_time).performClick();
		// These checks read the dialog captured before reopening. They hold only while the screen
		// shows that same dialog object again.
		assertTrue(((RadioButton) slots.findViewById(R.id.bt_time03)).isChecked());
		assertFalse(((RadioButton) slots.findViewById(R.id.bt_time01)).isChecked());
	}
}
