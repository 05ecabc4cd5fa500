/*
 * End-to-end Robolectric tests that drive the document screens against StandInServer. setUp
 * registers a customer, pays for a contract review and a lawyer letter, and reads back the ids of
 * both jobs. Each test opens a screen and waits with waitFor for its asynchronous load. It then
 * clicks views and follows the intents the screen starts, using next and openNext. It confirms the
 * effect by querying the server directly with call, so a passing test shows the server state
 * changed, not only the views. newCustomerWithJobs is shared with DocumentRulesTest.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.loggedIn;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.mainOnMine;
import static com.jalvinor.legalcloud.AppTestSupport.mountCard;
import static com.jalvinor.legalcloud.AppTestSupport.next;
import static com.jalvinor.legalcloud.AppTestSupport.open;
import static com.jalvinor.legalcloud.AppTestSupport.openNext;
import static com.jalvinor.legalcloud.AppTestSupport.paid;
import static com.jalvinor.legalcloud.AppTestSupport.placed;
import static com.jalvinor.legalcloud.AppTestSupport.row;
import static com.jalvinor.legalcloud.AppTestSupport.rows;
import static com.jalvinor.legalcloud.AppTestSupport.text;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.download.DownLoadService;
import com.jalvinor.legalcloud.receiver.MyPushMessageReceiver;
import com.jalvinor.legalcloud.server.StandInServer;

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

import java.io.File;
import java.nio.file.Files;

/** The document service jobs, run through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {
	/**
	 * The AppTestSupport rule wraps every test, and setUp then logs a fresh customer in through
	 * loggedIn().
	 */
	@Rule
	public final TestRule session = loggedOut();
	private Application app;
	/**
	 * The utid values identify the two jobs on the server; lshId is the letter's own number, shown
	 * in its row and passed only when a letter is opened.
	 */
	private long customerId, contractUtid, letterUtid, lshId;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A new customer buys a contract review and a lawyer letter; paying opens one job of each.
		customerId = newCustomerWithJobs("1:101:1,1:102:1");
		contractUtid = call("doc/service_list!appServerList.action", "customerId", "" + customerId)
				.getJSONArray("result_info").getJSONObject(0).getLong("id");
		// The letter list also carries lsh_id, which the contract list is not read for.
		JSONObject letter = call(StandInServer.LETTER_LIST, "customerId", "" + customerId).getJSONArray("result_info").getJSONObject(0);
		letterUtid = letter.getLong("id");
		lshId = letter.getLong("lsh_id");
	}

	/** Registers a customer, who pays for the goods ("1:id:count,...") and is put in the session; gives the id. */
	static long newCustomerWithJobs(String typeIds) throws Exception {
		// The order must be placed before it is paid; paying it is what opens the jobs the tests
		// find.
		long id = loggedIn().getCustomerId();
		paid(placed(id, typeIds));
		return id;
	}

	/**
	 * Reads the job record straight from the server, so tests can check what a click stored
	 * independently of what the screen shows.
	 */
	private JSONObject detail(long utid) throws Exception {
		return call("doc/service_list!appServerRecord.action", "customerId", "" + customerId, "utid", "" + utid)
				.getJSONObject("result_info");
	}

	/**
	 * from is 1 for a letter and 2 for a contract, and only a letter needs lawyer_letter_id. The
	 * wait ends once the list is visible and the document has loaded, so callers can read rows at
	 * once.
	 */
	private DocumentServeDetail openDetail(int from, long utid) {
		Intent i = new Intent(app, DocumentServeDetail.class).putExtra("from", from).putExtra("utid", utid);
		if (from == 1)
			i.putExtra("lawyer_letter_id", lshId);
		DocumentServeDetail d = open(DocumentServeDetail.class, i);
		waitFor("detail", () -> d.listView.getVisibility() == View.VISIBLE && d.document != null);
		return d;
	}

	@Test
	public void mineOpensBothDocumentListsAndAPushMarksTheLetter() {
		// The Mine tab's document button leads to DocumentServe, which holds both lists.
		mainOnMine().get().findViewById(R.id.bt_document_serve).performClick();
		DocumentServe serve = openNext(DocumentServe.class);

		ListView contracts = (ListView) serve.findViewById(R.id.lv_constract);
		waitFor("contract list", () -> rows(contracts) == 1);
		View row = row(contracts, 0);
		assertEquals("合同审核", text(row, R.id.tv_letter_title));
		// A freshly paid contract is listed with its initial status and its utid as the document
		// ID.
		assertEquals("服务状态:待确认", text(row, R.id.tv_letter_status));
		assertEquals("文档ID:" + contractUtid, text(row, R.id.tv_letter_id));

		ListView letters = (ListView) serve.findViewById(R.id.lv_lawyer_letter);
		waitFor("letter list", () -> rows(letters) == 1);
		assertEquals("律师函ID:" + lshId, text(row(letters, 0), R.id.tv_letter_id));
		// The new-item mark is hidden until a push about this letter arrives.
		assertEquals(View.GONE, row(letters, 0).findViewById(R.id.tv_letter_hint_new).getVisibility());

		// A push about the letter while the list is shown marks its row.
		new MyPushMessageReceiver().onMessage(serve, "{\"title\":\"t\",\"description\":\"d\",\"type\":252,\"utid\":" + letterUtid + "}", null);
		idle();
		assertEquals(View.VISIBLE, row(letters, 0).findViewById(R.id.tv_letter_hint_new).getVisibility());

		// performItemClick positions count header rows, so the header count is added to reach the
		// first data row.
		contracts.performItemClick(row(contracts, 0), contracts.getHeaderViewsCount(), 0);
		Intent detail = next(DocumentServeDetail.class);
		// A contract row opens the detail with from 2 and its utid; a letter row also passes its
		// lsh_id.
		assertEquals(2, detail.getIntExtra("from", 0));
		assertEquals(contractUtid, detail.getLongExtra("utid", 0));
		letters.performItemClick(row(letters, 0), letters.getHeaderViewsCount(), 0);
		detail = next(DocumentServeDetail.class);
		assertEquals(letterUtid, detail.getLongExtra("utid", 0));
		assertEquals(lshId, detail.getLongExtra("lawyer_letter_id", 0));

		// Opened from a push notification (Main passes push_type and utid on), the contract is marked.
		DocumentServe pushed = open(DocumentServe.class, new Intent(app, DocumentServe.class)
				.putExtra("push_type", 251).putExtra("utid", contractUtid));
		ListView marked = (ListView) pushed.findViewById(R.id.lv_constract);
		waitFor("pushed contract list", () -> rows(marked) == 1);
		assertEquals(View.VISIBLE, row(marked, 0).findViewById(R.id.tv_letter_hint_new).getVisibility());
	}

	@Test
	public void contractDetailShowsVersionsAndFinishingClosesTheService() throws Exception {
		DocumentServeDetail d = openDetail(2, contractUtid);
		assertEquals("合同审核", d.titleView.getText().toString());
		assertEquals(1, rows(d.listView));
		View row = row(d.listView, 0);
		assertEquals("第1版", text(row, R.id.tv_item_title));
		// A version not yet viewed carries the new mark, and while the contract is open it offers
		// the finish action.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_item_hint_new).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.bt_doc_finished).getVisibility());

		row.findViewById(R.id.bt_doc_finished).performClick();
		// The wait covers both the fixServer flag and the reload of the document, so the rows
		// below are the redrawn ones.
		waitFor("finished", () -> d.fixServer && d.document != null);
		// The server records a finished contract as is_fixServer 2.
		assertEquals(2, detail(contractUtid).getInt("is_fixServer"));
		row = row(d.listView, 0);
		// Once the service is finished, the row offers neither finishing nor a new requirement.
		assertEquals(View.GONE, row.findViewById(R.id.bt_doc_finished).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.bt_doc_submit_new).getVisibility());

		d.findViewById(R.id.ll_history_version).performClick();
		Intent history = next(DocumentHistory.class);
		// The started intent is opened by hand, since Robolectric only records which activity was
		// started.
		DocumentHistory h = open(DocumentHistory.class, history);
		ListView versions = (ListView) h.findViewById(R.id.lv_constract_doc);
		assertEquals(1, rows(versions));
		assertEquals("第1版", text(row(versions, 0), R.id.tv_item_title));
	}

	@Test
	public void examinedDocumentIsShownDownloadedAndMailed() throws Exception {
		DocumentServeDetail d = openDetail(2, contractUtid);
		row(d.listView, 0).findViewById(R.id.bt_doc_examine).performClick();
		Intent examine = next(ExamineDocument.class);
		ExamineDocument e = open(ExamineDocument.class, examine);
		waitFor("document page", () -> shadowOf(e.webView).getLastLoadDataWithBaseURL() != null);
		// The page shown in the web view names the file as the document title, an underscore, the
		// version label and .doc.
		assertTrue(shadowOf(e.webView).getLastLoadDataWithBaseURL().data.contains("合同审核_第1版.doc"));
		// Opening the examine screen clears the version's is_new mark on the server.
		assertEquals(0, detail(contractUtid).getJSONArray("downloadDetail").getJSONObject(0).getInt("is_new"));

		// Download: the service saves the file under the download folder and its notification opens it.
		e.findViewById(R.id.bt_doc_download).performClick();
		// The download button only starts DownLoadService; the test builds and runs that service
		// itself below.
		Intent download = shadowOf(app).getNextStartedService();
		mountCard(); // a phone with its SD card in
		assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
		File file = new File(StoragePaths.downloadDir, "合同审核_第1版.doc");
		// The old file is removed so that a leftover from an earlier run cannot satisfy the
		// checks.
		file.delete();
		// startCommand(0, 1) passes flags 0 and start id 1, as the system would for a first start.
		Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("download done", () -> {
			// The notification id is the hash of the file name; the download counts as done once
			// its content intent opens the file with the Word document type.
			Notification n = shadowOf(nm).getNotification(file.getName().hashCode());
			return n != null && n.contentIntent != null
					&& "application/msword".equals(shadowOf(n.contentIntent).getSavedIntent().getType());
		});
		assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("{\\rtf1"));

		// E-mail: a wrong address is refused on the phone, a good one is sent and remembered.
		e.findViewById(R.id.bt_input_mail).performClick();
		assertEquals(View.VISIBLE, e.findViewById(R.id.ll_doc_send_to_mail).getVisibility());
		EditText mail = (EditText) e.findViewById(R.id.et_email);
		// An address without a domain is rejected by the screen with a toast, before any request
		// is sent.
		mail.setText("someone@");
		e.findViewById(R.id.bt_doc_send_email).performClick();
		assertEquals(e.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
		mail.setText("someone@example.com");
		e.findViewById(R.id.bt_doc_send_email).performClick();
		waitForToast(R.string.document_sen_to_email_success);
		// A successful send hides the mail panel again.
		assertEquals(View.GONE, e.findViewById(R.id.ll_doc_send_to_mail).getVisibility());

		// Opened again with the server out of reach: the address is remembered and the loading ends.
		ProductJobsTest.offline(() -> {
			ExamineDocument again = open(ExamineDocument.class, examine);
			assertEquals("someone@example.com", ((EditText) again.findViewById(R.id.et_email)).getText().toString());
			waitFor("loading ended", () -> !ShadowDialog.getLatestDialog().isShowing());
		});
	}

	@Test
	public void newRequirementIsStoredForAContractAndALetter() throws Exception {
		DocumentServeDetail d = openDetail(2, contractUtid);
		row(d.listView, 0).findViewById(R.id.bt_doc_submit_new).performClick();
		NewRequirement r = openNext(NewRequirement.class);
		Button submit = (Button) r.findViewById(R.id.bt_right);
		submit.performClick();
		// An empty requirement is refused with a toast and the screen stays open.
		assertEquals(r.getString(R.string.hint_null_new_requirement), ShadowToast.getTextOfLatestToast());
		type(r, R.id.et_content, "加上违约条款");
		submit.performClick();
		waitFor("requirement sent", r::isFinishing);
		// A stored requirement adds a version, so the contract goes from one file to two.
		assertEquals(2, detail(contractUtid).getJSONArray("downloadDetail").length());

		DocumentServeDetail l = openDetail(1, letterUtid);
		row(l.listView, 0).findViewById(R.id.bt_doc_submit_new).performClick();
		Intent letter = next(NewRequirement.class);
		// A requirement started from a letter's detail passes from 1 on to NewRequirement.
		assertEquals(1, letter.getIntExtra("from", 0));
		NewRequirement lr = open(NewRequirement.class, letter);
		type(lr, R.id.et_content, "语气再强硬些");
		lr.findViewById(R.id.bt_right).performClick();
		waitFor("letter requirement sent", lr::isFinishing);
		// The letter's versions are read through the letter detail endpoint, not the contract
		// record helper.
		JSONArray files = call("lsh/lsh_list!applshdetail.action", "utid", "" + letterUtid).getJSONObject("result_info")
				.getJSONArray("downloadDetail");
		assertEquals(2, files.length());
	}

	@Test
	public void aNewMailingAddressIsChosenToConfirmTheLetterWhichCanThenBeFinished() throws Exception {
		DocumentServeDetail d = openDetail(1, letterUtid);
		assertEquals(View.VISIBLE, d.finishButton.getVisibility());
		// For a letter, the finish button is shown but stays disabled until a final version is
		// confirmed.
		assertFalse(d.finishButton.isEnabled());
		// On a letter row, the finish action first asks for a mailing address, started for a
		// result with request code 506.
		row(d.listView, 0).findViewById(R.id.bt_doc_finished).performClick();
		Intent chooseIntent = next(MailAddress.class);
		assertEquals(506, shadowOf(d).getNextStartedActivityForResult().requestCode);
		MailAddress choose = open(MailAddress.class, chooseIntent);
		// A new customer has no stored addresses, so the list must end its refresh empty.
		waitFor("empty address list", () -> !choose.listView.isRefreshing());
		assertEquals(0, rows(choose.listView));

		choose.findViewById(R.id.tv_new_mail_address).performClick();
		NewMailAddress add = openNext(NewMailAddress.class);
		add.findViewById(R.id.tv_main_address).performClick();
		SelectAddress select = openNext(SelectAddress.class);
		// Regions are chosen in three levels; each round waits until the screen reaches that level
		// and has rows, then takes the first row, and the third choice finishes the screen.
		for (int level = 0; level < 3; level++) {
			final int l = level;
			waitFor("regions " + level, () -> select.level == l && rows(select.addressList) > 0);
			select.addressList.performItemClick(null, select.addressList.getHeaderViewsCount(), 0);
		}
		assertTrue(select.isFinishing());
		// Robolectric does not pass results between activities, so the selection's result intent
		// is handed to NewMailAddress by hand.
		shadowOf(add).receiveResult(new Intent(app, SelectAddress.class), Activity.RESULT_OK, shadowOf(select).getResultIntent());
		type(add, R.id.et_detail_address, "人民路1号");
		type(add, R.id.et_addressee, "张三");
		type(add, R.id.et_contact_phone, "13800000000");
		add.findViewById(R.id.bt_save_address).performClick();
		// With every field but the post code filled, saving is refused with the post code hint.
		assertEquals(add.getString(R.string.hint_inavlid_post_code), ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_post_code, "100000");
		add.findViewById(R.id.bt_save_address).performClick();
		waitFor("address saved", add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		// Returning RESULT_OK from the new address screen makes the chooser reload its list, which
		// now holds the saved address.
		shadowOf(choose).receiveResult(new Intent(app, NewMailAddress.class), Activity.RESULT_OK, null);
		waitFor("address listed", () -> rows(choose.listView) == 1);
		assertEquals("张三", text(row(choose.listView, 0), R.id.tv_user_name));
		choose.findViewById(R.id.bt_right).performClick();
		// Confirming goes through a dialog whose sure button sends the choice for the letter.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure_address).performClick();
		waitFor("letter confirmed", choose::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

		// Handing the chooser's result back makes the detail reload the letter as a final version,
		// which enables the finish button and shows the history entry.
		shadowOf(d).receiveResult(chooseIntent, Activity.RESULT_OK, null);
		waitFor("final version", () -> d.finalVersion && d.finishButton.isEnabled());
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_history_version).getVisibility());
		assertEquals(View.GONE, row(d.listView, 0).findViewById(R.id.bt_doc_finished).getVisibility());
		d.finishButton.performClick();
		// Finishing hides the button, and the server's letter list then labels the job as
		// completed.
		waitFor("letter finished", () -> d.finishButton.getVisibility() == View.GONE);
		JSONObject letter = call(StandInServer.LETTER_LIST, "customerId", "" + customerId).getJSONArray("result_info").getJSONObject(0);
		assertEquals("服务完成", letter.getString("docStatusstr"));
	}
}
