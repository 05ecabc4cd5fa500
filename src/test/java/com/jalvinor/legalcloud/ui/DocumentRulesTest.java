/*
 * Rule-level tests below the document screens. They cover how each list adapter reads its own
 * status key and colours the status, which versions and row actions DocumentServeDetail shows for
 * a draft contract and for a confirmed letter, and how UpdateDownloader names the file it saves.
 * The list checks feed hand-written replies through ResponseParser into the adapters. The detail
 * checks build server state through call and then open the screen. statusColor reads the colour
 * span the adapters put on the status text.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.mountCard;
import static com.jalvinor.legalcloud.AppTestSupport.open;
import static com.jalvinor.legalcloud.AppTestSupport.row;
import static com.jalvinor.legalcloud.AppTestSupport.rows;
import static com.jalvinor.legalcloud.AppTestSupport.text;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.ui.DocumentJobsTest.newCustomerWithJobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.LawyerLetterAdapter;
import com.jalvinor.legalcloud.adapter.LawyerLetterAdapter2;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.download.UpdateDownloader;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The rules the document jobs rest on: list status labels, versions and buttons per state, download naming. */
@RunWith(RobolectricTestRunner.class)
public class DocumentRulesTest {
	@Rule
	public final TestRule session = loggedOut();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Inflates a fresh row and returns the colour of the first ForegroundColorSpan on its status
	 * text; the cast and the [0] index fail the test if the text is not spanned or has no colour
	 * span.
	 */
	private int statusColor(BaseAdapter adapter, int position) {
		TextView status = (TextView) adapter.getView(position, null, new ListView(app)).findViewById(R.id.tv_letter_status);
		Spanned text = (Spanned) status.getText();
		return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
	}

	@Test
	public void eachListReadsItsOwnStatusKeyAndOnlyAFinishedContractIsGrey() throws Exception {
		// Contract items carry their status under docStatusStr; the letter items below use
		// docStatusstr with a lower-case s, and each adapter reads only its own key.
		JSONObject contracts = new JSONObject("{\"result_flag\":0,\"result_info\":["
				+ "{\"id\":7,\"name\":\"A\",\"cname\":\"A\",\"createdAt\":\"2015-01-01 10:00:00\",\"docStatusStr\":\"服务完成\"},"
				+ "{\"id\":8,\"name\":\"B\",\"cname\":\"B\",\"createdAt\":\"2015-01-02 10:00:00\",\"docStatusStr\":\"修改中\"}]}");
		LawyerLetterAdapter2 contractRows = new LawyerLetterAdapter2(ResponseParser.parseDocumentList(contracts), app);
		View first = contractRows.getView(0, null, new ListView(app));
		assertEquals("服务状态:服务完成", text(first, R.id.tv_letter_status));
		assertEquals("使用时间:2015-01-01 10:00:00", text(first, R.id.tv_letter_time));
		// A finished contract is grey and one still in progress orange, while a finished letter
		// below stays orange, so grey applies to contracts only.
		int grey = app.getResources().getColor(R.color.text_grade02), orange = app.getResources().getColor(R.color.btn_bg_orange);
		assertEquals(grey, statusColor(contractRows, 0));
		assertEquals(orange, statusColor(contractRows, 1));

		JSONObject letters = new JSONObject("{\"result_flag\":0,\"result_info\":["
				+ "{\"id\":9,\"name\":\"C\",\"cname\":\"C\",\"createdAt\":\"2015-01-03 10:00:00\",\"docStatusstr\":\"服务完成\",\"lsh_id\":99}]}");
		LawyerLetterAdapter letterRows = new LawyerLetterAdapter(ResponseParser.parseDocumentStatusList(letters), app);
		View letter = letterRows.getView(0, null, new ListView(app));
		assertEquals("服务状态:服务完成", text(letter, R.id.tv_letter_status));
		assertEquals("律师函ID:99", text(letter, R.id.tv_letter_id));
		assertEquals(orange, statusColor(letterRows, 0));
	}

	@Test
	public void aDraftShowsEveryVersionWithItsActionsAndAConfirmedLetterOnlyItsFinalVersion() throws Exception {
		long customer = newCustomerWithJobs("1:101:1,1:102:1");
		long contract = call("doc/service_list!appServerList.action", "customerId", "" + customer)
				.getJSONArray("result_info").getJSONObject(0).getLong("id");
		// A resubmission on the contract adds a second version before the screen is opened.
		call("audit/auditusing!appReSubInfo.action", "utid", "" + contract, "reinfo", "改一下");
		DocumentServeDetail draft = open(DocumentServeDetail.class, new Intent(app, DocumentServeDetail.class)
				.putExtra("from", 2).putExtra("utid", contract));
		waitFor("contract", () -> rows(draft.listView) == 2);
		for (int i = 0; i < 2; i++) {
			View row = row(draft.listView, i);
			assertEquals("第" + (i + 1) + "版", text(row, R.id.tv_item_title));
			assertEquals(View.VISIBLE, row.findViewById(R.id.bt_doc_submit_new).getVisibility());
			assertEquals(View.VISIBLE, row.findViewById(R.id.bt_doc_finished).getVisibility());
		}
		// A draft shows all versions in the list itself, so the history entry and the separate
		// finish button are both hidden.
		assertEquals(View.GONE, draft.findViewById(R.id.ll_history_version).getVisibility());
		assertEquals(View.GONE, draft.finishButton.getVisibility());

		// A letter in three versions whose second one was confirmed shows only that one, and all three in its history.
		JSONObject item = call(StandInServer.LETTER_LIST, "customerId", "" + customer).getJSONArray("result_info").getJSONObject(0);
		String utid = "" + item.getLong("id");
		// Two resubmissions give the letter three versions, and the second file is the one
		// confirmed.
		for (String text : new String[] {"一", "二"})
			call("lymall/lsh/lshusing!reSubInfo.action", "customer_id", "" + customer, "utid", utid, "reinfo", text);
		JSONArray files = call("lsh/lsh_list!applshdetail.action", "utid", utid).getJSONObject("result_info").getJSONArray("downloadDetail");
		call("lymall/lsh/lshusing!confirmdoc.action", "customer_id", "" + customer, "utid", utid,
				"file_id", "" + files.getJSONObject(1).getLong("file_id"));
		DocumentServeDetail letter = open(DocumentServeDetail.class, new Intent(app, DocumentServeDetail.class)
				.putExtra("from", 1).putExtra("utid", Long.parseLong(utid)).putExtra("lawyer_letter_id", item.getLong("lsh_id")));
		// A confirmed letter lists only the confirmed version, without row actions, and its finish
		// button is enabled.
		waitFor("letter", () -> rows(letter.listView) == 1);
		View only = row(letter.listView, 0);
		assertEquals("第2版", text(only, R.id.tv_item_title));
		assertEquals(View.GONE, only.findViewById(R.id.bt_doc_submit_new).getVisibility());
		assertEquals(View.GONE, only.findViewById(R.id.bt_doc_finished).getVisibility());
		assertTrue(letter.finishButton.isEnabled());

		letter.findViewById(R.id.ll_history_version).performClick();
		Intent history = shadowOf(app).getNextStartedActivity();
		DocumentHistory h = open(DocumentHistory.class, history);
		ListView all = (ListView) h.findViewById(R.id.lv_constract_doc);
		assertEquals(3, rows(all));
		// The history lists all three versions in order, without the new requirement action.
		assertEquals("第3版", text(row(all, 2), R.id.tv_item_title));
		assertEquals(View.GONE, row(all, 2).findViewById(R.id.bt_doc_submit_new).getVisibility());
	}

	@Test
	public void aDownloadWithoutANameTakesTheUrlsLastSegmentAndNeverWritesOutsideTheDownloadFolder() {
		mountCard();
		String url = "http://www.appserver.example/download/legalcloud.apk";
		File named = new File(StoragePaths.downloadDir, "legalcloud.apk");
		named.delete();
		// An empty name makes the downloader use the URL's last path segment as the file name in
		// the download folder.
		new UpdateDownloader(url, "", 0, 1, app).run();
		assertTrue(named.length() > 0);

		File outside = new File(StoragePaths.rootDir, "outside.apk");
		outside.delete();
		// A name that steps to the parent folder must not produce a file in StoragePaths.rootDir.
		new UpdateDownloader(url, "../outside.apk", 0, 1, app).run();
		assertFalse(outside.exists());
		new UpdateDownloader(null, null, 0, 1, app).run(); // a restarted service has no link: nothing to fetch
		// idle() runs whatever the downloaders posted to the main looper before the test ends.
		idle();
	}
}
