/*
 * Drives the case-commission screens under Robolectric and checks each step against the cases the
 * server stores. It covers submitting a commission from the home tab, the list of the customer's
 * cases and how a progress push marks a row, and a case's detail with its map, service record and
 * attachment list. It also covers the form's input checks and the service record adapter's
 * ordering, tested on a hand-built reply. The rule logs out before each test and setUp then logs a
 * user in. cases() reads that user's cases back by customer id, and caseWithProgress seeds one
 * case whose progress the server fills in before any screen reads it.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.getCode;
import static com.jalvinor.legalcloud.AppTestSupport.loggedIn;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.mainOnMine;
import static com.jalvinor.legalcloud.AppTestSupport.open;
import static com.jalvinor.legalcloud.AppTestSupport.openNext;
import static com.jalvinor.legalcloud.AppTestSupport.push;
import static com.jalvinor.legalcloud.AppTestSupport.row;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.tab;
import static com.jalvinor.legalcloud.AppTestSupport.text;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.ui.MeetingJobsTest.back;
import static com.jalvinor.legalcloud.ui.MeetingJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.ServiceRecordAdapter;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.PlanTask;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.views.ShareDialog;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Case commissions: commissioning a case, my cases with the progress push, a case's detail, service record and attachments. */
@RunWith(RobolectricTestRunner.class)
public class CommissionJobsTest {
	@Rule
	public final TestRule session = loggedOut();
	private Application app;
	/**
	 * Supplies the customer id for server reads and the login phone the form submits and the
	 * verification code is requested for.
	 */
	private UserInfo user;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		user = loggedIn();
	}

	/**
	 * The returned array is read at index 0 right after a case is created, both here in the tests
	 * and in caseWithProgress.
	 */
	private JSONArray cases() throws Exception {
		return call("casesourcemng/myCaseSource!getAppCaseSourceList.action", "customer_id", String.valueOf(user.getCustomerId()))
				.getJSONArray("result_info");
	}

	/** A case in Guangzhou, handled by the city's firm, whose handling stage the firm has finished with two files. */
	private String caseWithProgress() throws Exception {
		// Posts the commission straight to the server, bypassing the form, with province and city
		// codes so the server can assign a handling branch. That branch is later expected on the
		// list row and in the detail.
		call("myCaseSource!wapAppCreatOnlineCommission.action", "appCustomerId", String.valueOf(user.getCustomerId()),
				"partyName", "王五", "partyMobile", user.getLoginPhone(), "provinceId", "440000", "cityId", "440100",
				"summary", "交通事故赔偿");
		// This number is what rows display, what pushes carry as caseSourceId, and what the list
		// intent passes as case_source_id.
		String no = cases().getJSONObject(0).getString("case_source_no");
		// The two comma-separated file names reappear later as the two attachments under the
		// handling stage.
		server().caseProgress(no, "委托合同.pdf,证据清单.doc");
		return no;
	}

	@Test
	public void commissionFromHomeWithMenuStoresTheCaseAndTheSuccessButtonOpensMyCases() throws Exception {
		Main main = open(Main.class, null);
		// Tab 0's commission button starts CaseCommission, and openNext builds whatever activity
		// that click started.
		tab(main, 0).findViewById(R.id.bt_case_commission).performClick();
		CaseCommission commission = openNext(CaseCommission.class);

		// ib_right opens a popup menu. Its phone item must start ACTION_CALL to the fixed number
		// and close the menu.
		commission.findViewById(R.id.ib_right).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.bt_phone_case_commission).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		assertFalse(menu.isShowing());
		// The menu is opened again but the earlier PopupWindow reference is clicked, so the same
		// popup instance must be reused.
		commission.findViewById(R.id.ib_right).performClick();
		menu.getContentView().findViewById(R.id.bt_share_case_commission).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		type(commission, R.id.et_detail_describe, "邻居装修损坏我家墙体");
		commission.findViewById(R.id.tv_address).performClick();
		SelectAddress address = openNext(SelectAddress.class);
		// Picking the province then the city and going back hands the region to the form; the
		// stored area reads as the two names joined.
		pick(address.addressList, "广东省");
		pick(address.addressList, "广州市");
		back(commission, address);
		type(commission, R.id.et_contact, "赵六");
		type(commission, R.id.et_phone_number, user.getLoginPhone());
		// Fills the verification code for the typed phone before submitting.
		getCode(commission, "case", user.getLoginPhone());
		commission.findViewById(R.id.bt_finished).performClick();
		// Submission is asynchronous: the form finishes only once the server accepts, and the
		// success screen is started after that.
		waitFor("success page", commission::isFinishing);
		SubmitFTFOrCommissionSuccess success = openNext(SubmitFTFOrCommissionSuccess.class);
		assertEquals(success.getString(R.string.case_commission), text(success, R.id.tv_title));

		// Reading the server back proves the form fields map to party_name, partyPhone,
		// case_summary and area, and that the chosen city decided handle_branch.
		JSONObject stored = cases().getJSONObject(0);
		assertEquals("赵六", stored.getString("party_name"));
		assertEquals(user.getLoginPhone(), stored.getString("partyPhone"));
		assertEquals("邻居装修损坏我家墙体", stored.getString("case_summary"));
		assertEquals("广东省广州市", stored.getString("area"));
		assertEquals("律云广州天河律师事务所", stored.getString("handle_branch"));

		// The success button opens the case list and also switches the main screen, opened at the
		// start of this test, to its mine tab.
		success.findViewById(R.id.btn_examine_ftf).performClick();
		assertEquals(CaseCommissionList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_mine)).isChecked());
	}

	@Test
	public void myCasesMarkThePushedCaseAndItsDetailLeadsToMapServiceRecordAndAttachments() throws Exception {
		String no = caseWithProgress();
		// Tab 3 of the main screen opened on mine has its own commission button. The list is built
		// here from the started intent so the test holds a controller for pause and resume.
		tab(mainOnMine().get(), 3).findViewById(R.id.bt_case_commission).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		ActivityController<CaseCommissionList> controller = Robolectric.buildActivity(CaseCommissionList.class, open).setup();
		CaseCommissionList list = controller.get();
		waitFor("cases", () -> list.adapter != null);
		View row = row(list.listView, 0);
		assertEquals("案件编号:  " + no, text(row, R.id.tv_item_id));
		assertEquals("受理律所: 律云广州天河律师事务所", text(row, R.id.tv_firm));
		assertEquals("案件类型: 在线委托", text(row, R.id.tv_type));
		// Before any push the new-progress marker stays hidden.
		assertEquals(View.GONE, row.findViewById(R.id.tv_item_new_process).getVisibility());

		// Paused and resumed (a dialog, the screen off), the list still hears the progress push.
		controller.pause().resume();
		push("{\"title\":\"案件进展\",\"description\":\"您的案件有新进展\",\"type\":2,\"caseSourceId\":" + no + "}");
		// The row is looked up again after the push rather than reusing the earlier view.
		row = row(list.listView, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_item_new_process).getVisibility());
		// This second pause and resume comes before the click, and the detail must still show the
		// new-progress marker.
		controller.pause().resume();

		// The position adds the header count because the list's adapter counts header rows first.
		list.listView.performItemClick(row, list.listView.getHeaderViewsCount(), 0);
		CaseCommissionDetail detail = openNext(CaseCommissionDetail.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_new_process).getVisibility());
		assertEquals("受理律所: 律云广州天河律师事务所", text(detail, R.id.tv_detail_frim));
		assertEquals("联系人: 王五", text(detail, R.id.tv_detail_contact));
		assertEquals("交通事故赔偿", text(detail, R.id.tv_detail_describe));
		// Clicking the firm line starts Map with the branch's coordinates as latitude and
		// longitude extras.
		detail.findViewById(R.id.tv_detail_frim).performClick();
		Intent map = openNext(Map.class).getIntent();
		assertEquals(23.135, map.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(113.321, map.getDoubleExtra("longitude", 0), 1e-9);

		// Opening the service record clears the detail's new-progress marker.
		detail.findViewById(R.id.tv_detail_serve_record).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.tv_new_process).getVisibility());
		ServiceRecord record = openNext(ServiceRecord.class);
		waitFor("service record", () -> record.recordAdapter != null);
		ExpandableListView stages = record.recordList;
		// Four stages come back; index 2 holds the single handling task and index 3 holds none.
		assertEquals(4, record.recordAdapter.getGroupCount());
		assertEquals(1, record.recordAdapter.getChildrenCount(2));
		assertEquals(0, record.recordAdapter.getChildrenCount(3));
		// Both groups are asked to expand, but only index 2 opens; the adapter refuses group 0.
		stages.expandGroup(0);
		stages.expandGroup(2);
		assertFalse(stages.isGroupExpanded(0));
		assertTrue(stages.isGroupExpanded(2));

		// The child view is built directly from the adapter with a null convertView, not found in
		// the list.
		View task = record.recordAdapter.getChildView(2, 0, true, null, stages);
		assertEquals("案件办理", text(task, R.id.tv_service_record_sub_title));
		// With two files, the first document slot shows one file and the second reads as a
		// more-link that opens the full attachment list.
		assertEquals(View.VISIBLE, task.findViewById(R.id.bt_doc01).getVisibility());
		TextView more = (TextView) task.findViewById(R.id.bt_doc02);
		assertEquals("更多...", more.getText().toString());
		more.performClick();
		AttachmentList attachments = openNext(AttachmentList.class);
		ListView files = (ListView) attachments.findViewById(R.id.lv_attachment);
		// Both seeded files are listed; the second row shows a numbered label rather than the file
		// name.
		assertEquals(2, files.getAdapter().getCount());
		assertEquals("附件2", ((TextView) files.getAdapter().getView(1, null, files).findViewById(R.id.tv_attchment_content)).getText());
	}

	@Test
	public void openedForAPushedCaseTheListMarksThatCaseOnly() throws Exception {
		String no = caseWithProgress();
		// A second case with progress is added so that one row must stay unmarked.
		caseWithProgress();
		// The case number goes in as a long extra, the way a push opens the list, and only that
		// case's row may show the marker.
		Intent fromPush = new Intent(app, CaseCommissionList.class).putExtra("case_source_id", Long.parseLong(no));
		CaseCommissionList list = Robolectric.buildActivity(CaseCommissionList.class, fromPush).setup().get();
		waitFor("cases", () -> list.adapter != null);
		ListView rows = list.listView;
		// Rows are read from the adapter starting after the headers. The row whose id line ends
		// with the pushed number must show the marker and the other must not.
		for (int i = rows.getHeaderViewsCount(); i < rows.getHeaderViewsCount() + 2; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(text(row, R.id.tv_item_id).endsWith(" " + no) ? View.VISIBLE : View.GONE,
					row.findViewById(R.id.tv_item_new_process).getVisibility());
		}
	}

	@Test
	public void anEmptyDescriptionOrAMissingRegionIsToldAndNothingIsCommissioned() throws Exception {
		CaseCommission commission = Robolectric.buildActivity(CaseCommission.class).setup().get();
		// With nothing typed the description check fires first. With a description but no region
		// the region check fires, so the checks run description first, then region.
		commission.findViewById(R.id.bt_finished).performClick();
		assertEquals(commission.getString(R.string.hint_null_describe), ShadowToast.getTextOfLatestToast());
		type(commission, R.id.et_detail_describe, "合同纠纷");
		commission.findViewById(R.id.bt_finished).performClick();
		assertEquals(commission.getString(R.string.hint_null_address_commission), ShadowToast.getTextOfLatestToast());
		assertFalse(commission.isFinishing());
		// Zero cases on the server confirms neither press submitted anything.
		assertEquals(0, cases().length());
	}

	@Test
	public void serviceRecordPutsFinishedTasksFirstAndOnlyUnfoldableFinishedStagesOpen() throws Exception {
		// Three tasks of status 2 that differ only in name, plan day and actual end; only B has an
		// actual end.
		String task = "{\"task_name\":\"%s\",\"status\":2,\"plan_date_end\":\"2015-06-0%d\",\"actual_date_end\":\"%s\",\"planTaskFileFlag\":0}";
		String tasks = "[" + String.format(task, "A", 1, "") + "," + String.format(task, "B", 2, "2015-06-02") + ","
				+ String.format(task, "C", 3, "") + "]";
		// Stage fields are filled as id, name, status and if_unfold. Stage 1 is status 2 with
		// if_unfold 2, stage 2 is status 2 with if_unfold 1, and stage 3 is status 1 with
		// if_unfold 2.
		String stage = "{\"case_stage_id\":%d,\"case_stage\":\"S%d\",\"milestone_name\":\"M\",\"milestone_date\":\"\","
				+ "\"status\":%d,\"if_unfold\":%d,\"plan_task_list\":" + tasks + "}";
		JSONObject reply = new JSONObject("{\"result_flag\":0,\"result_info\":{\"case_source_no\":\"1\",\"case_stage_list\":["
				+ String.format(stage, 1, 1, 2, 2) + "," + String.format(stage, 2, 2, 2, 1) + ","
				+ String.format(stage, 3, 3, 1, 2) + "]}}");
		// The adapter is built straight from the parsed reply, with no screen involved.
		ServiceRecordAdapter adapter = new ServiceRecordAdapter(ResponseParser.parseCaseDetail(reply), app);
		assertEquals(3, adapter.getGroupCount());
		assertEquals(3, adapter.getChildrenCount(0));
		// B, the only task with an actual end, sorts first; A and C then keep their reply order.
		assertEquals("B", ((PlanTask) adapter.getChild(0, 0)).getTitle());
		assertEquals("A", ((PlanTask) adapter.getChild(0, 1)).getTitle());
		assertEquals("C", ((PlanTask) adapter.getChild(0, 2)).getTitle());
		// Stages 2 and 3 report no children even though each reply stage lists three tasks. Only a
		// stage with status 2 and if_unfold 2 exposes its tasks.
		assertEquals(0, adapter.getChildrenCount(1));
		assertEquals(0, adapter.getChildrenCount(2));
		// A has no actual end, so its line shows the plan date, and planTaskFileFlag 0 hides the
		// document row.
		View a = adapter.getChildView(0, 1, false, null, null);
		assertEquals("计划完成时间:2015-06-01", text(a, R.id.tv_service_record_sub_content));
		assertEquals(View.GONE, a.findViewById(R.id.ll_doc_list).getVisibility());
	}
}
