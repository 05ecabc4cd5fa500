/*
 * Checks update, download, feedback, about-us and crash-log behaviour against the server obtained
 * from AppTestSupport. Setup mounts the storage card and saves the server's published version, and
 * teardown puts that version back, so one test's `publishVersion` cannot leak into the next. The
 * update path runs from Main's start-up check, or Mine's button, to an UpdateDialog, then
 * DownLoadService, then an UpdateDownloader notification, which is keyed by the file name's
 * hashCode. Its end state opens the file or reports why the download failed. Feedback and crash
 * tests read what was stored, on the server or in the exception folder.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.loggedIn;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.mainOnMine;
import static com.jalvinor.legalcloud.AppTestSupport.mountCard;
import static com.jalvinor.legalcloud.AppTestSupport.openNext;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.tab;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.AppTestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.download.DownLoadService;
import com.jalvinor.legalcloud.download.UpdateDownloader;
import com.jalvinor.legalcloud.json.CrashHandler;
import com.jalvinor.legalcloud.json.PreferenceHelper;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.server.StandInServer;
import com.jalvinor.legalcloud.views.UpdateDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** App update and download, feedback and rating, about us with the map; the crash log. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndFeedbackTest {
	/**
	 * Most tests start logged out; the feedback test logs in itself so the stored entry carries a
	 * customer id.
	 */
	@Rule
	public final TestRule session = loggedOut();
	private Application app;
	private StandInServer server;
	private NotificationManager notifications;
	private JSONObject seedVersion;

	@Before
	public void setUp() throws Exception {
		server = server();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The card must be mounted for downloads to have somewhere to write; the no-card case
		// removes it later on purpose.
		mountCard();
		// The version the server serves before any test changes it, restored in `tearDown`.
		seedVersion = call(StandInServer.UPDATE_CHECK).optJSONObject("result_info");
	}

	@After
	public void tearDown() {
		// Republishing the saved number, name and intro undoes any newer version a test published.
		server.publishVersion(seedVersion.optInt("version_num"), seedVersion.optString("version_name"),
				seedVersion.optString("intro"));
	}

	/**
	 * Gives the most recent dialog only while it is an UpdateDialog that is still showing, so a
	 * dismissed dialog reads as null.
	 */
	private static UpdateDialog shownUpdateDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof UpdateDialog && d.isShowing() ? (UpdateDialog) d : null;
	}

	/**
	 * UpdateDownloader posts its notification under the file name's hashCode, so the name alone
	 * finds it.
	 */
	private Notification notification(String fileName) {
		return shadowOf(notifications).getNotification(fileName.hashCode());
	}

	/**
	 * A notification still in progress has no content intent, so a non-null result means the
	 * download reached an end state.
	 */
	private static Intent tapped(Notification n) {
		return n == null || n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Job 1: a newer version on the server; Main offers it on start, and "update" downloads the APK. */
	@Test
	public void newerVersionIsOfferedOnStartAndUpdateDownloadsTheApk() throws Exception {
		// Version 2 is assumed to be newer than the seeded one; the intro is HTML, so only its
		// text is checked with `contains`.
		server.publishVersion(2, "1.1", "<p>在线咨询支持语音</p>");
		Robolectric.buildActivity(Main.class).setup();
		waitFor("update dialog", () -> shownUpdateDialog() != null);
		UpdateDialog dialog = shownUpdateDialog();
		assertEquals("版本号:1.1", ((TextView) dialog.findViewById(R.id.tv_version_code)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString().contains("在线咨询支持语音"));

		dialog.findViewById(R.id.bt_update_at_once).performClick();
		assertFalse(dialog.isShowing());
		// The update button starts DownLoadService, and the captured intent carries
		// `download_url`.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is created and given
		// the captured intent here.
		Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);

		// The APK is saved under the app name plus a fixed suffix, and the same string keys the
		// notification.
		String name = app.getString(R.string.app_name) + "客户端";
		waitFor("install notification", () -> tapped(notification(name)) != null);
		// The finished notification's tap is an ACTION_VIEW with the package-archive MIME type,
		// pointing at the file in `downloadDir`.
		Intent install = tapped(notification(name));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(StoragePaths.downloadDir, name);
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The saved file must match, byte for byte, what the server returns for the same
		// `download_url`.
		try (InputStream in = new URL(start.getStringExtra("download_url")).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	/** Only a newer version is offered; "later" stops Main's check on start, Mine's button still asks. */
	@Test
	public void sameVersionIsCurrentAndLaterStopsTheCheckOnStart() {
		// The seeded version is current, so Mine's button shows the up-to-date toast and creates
		// no dialog.
		Main main = mainOnMine().get();
		tab(main, 3).findViewById(R.id.bt_version_upgrade).performClick();
		waitForToast(R.string.hint_newest_app);
		assertNull(main.updateDialog);
		assertNull(shownUpdateDialog());

		server.publishVersion(2, "1.1", "修复已知问题");
		Main second = Robolectric.buildActivity(Main.class).setup().get();
		waitFor("update dialog", () -> shownUpdateDialog() != null);
		// "Later" closes the dialog and starts no download, and it stores `backstage_update` as
		// true, which turns off the check on start.
		shownUpdateDialog().findViewById(R.id.bt_update_later).performClick();
		assertNull(shownUpdateDialog());
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(new PreferenceHelper(app).getBoolean("backstage_update", false));

		Main third = mainOnMine().get();
		tab(third, 3).findViewById(R.id.bt_version_upgrade).performClick();
		waitFor("Mine's update dialog", () -> shownUpdateDialog() != null);
		// The third Main skipped its own check on start, so its `updateDialog` stays null; the
		// dialog showing comes from Mine's button, which ignores the preference.
		assertNull(third.updateDialog);
		assertTrue(second.updateDialog != null);
	}

	/** The download notification: progress while it runs, then opening the file, or why it failed. */
	@Test
	public void downloadNotificationShowsProgressThenItsEndState() throws Exception {
		// Creating the downloader posts its notification right away at 0%; `updateNotification`
		// then sets the percent shown.
		UpdateDownloader doc = new UpdateDownloader(server.getUrl() + "/download/legalcloud.apk", "合同.doc", 0, 2, app);
		assertEquals("0%", progress(notification("合同.doc")));
		doc.updateNotification(57, "合同.doc");
		assertEquals("57%", progress(notification("合同.doc")));
		// At 100 the notification gets a tap that opens the file, with a MIME type taken from the
		// `.doc` extension.
		doc.updateNotification(100, "合同.doc");
		Intent open = tapped(notification("合同.doc"));
		assertEquals("application/msword", open.getType());
		assertEquals(new File(StoragePaths.downloadDir, "合同.doc").getAbsolutePath(), open.getData().getPath());

		// A file the server does not have: the notification ends in failure and opens nothing.
		runInBackground(new UpdateDownloader(server.getUrl() + "/download/none.apk", "none.apk", 0, 1, app));
		waitFor("failure", () -> tapped(notification("none.apk")) != null);
		assertNull(tapped(notification("none.apk")).getAction());

		// No storage card: the notification says so.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		runInBackground(new UpdateDownloader(server.getUrl() + "/download/legalcloud.apk", "nocard.apk", 0, 1, app));
		waitFor("no card", () -> tapped(notification("nocard.apk")) != null);
		assertEquals("下载失败，未找到存储卡", notification("nocard.apk").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/**
	 * Inflates the notification's RemoteViews into a throwaway parent and checks that the text
	 * equals the bar's progress plus "%"; for example, a bar at 57 must read "57%".
	 */
	private String progress(Notification n) {
		View v = n.contentView.apply(app, new FrameLayout(app));
		assertEquals(((TextView) v.findViewById(R.id.tv_update_progress)).getText().toString(),
				((ProgressBar) v.findViewById(R.id.pb_update_progress)).getProgress() + "%");
		return ((TextView) v.findViewById(R.id.tv_update_progress)).getText().toString();
	}

	/**
	 * The download runs on its own thread, not the main looper; `join` waits at most 10 seconds
	 * and does not fail on timeout, so callers still `waitFor` the result.
	 */
	private static void runInBackground(Runnable r) throws InterruptedException {
		Thread t = new Thread(r);
		t.start();
		t.join(10000);
	}

	/** Job 2: feedback from Mine is stored with the device and app; rating opens the market. */
	@Test
	public void feedbackFromMineIsStoredAndRateOpensTheMarket() throws Exception {
		UserInfo user = loggedIn();
		View mine = tab(mainOnMine().get(), 3);
		mine.findViewById(R.id.bt_feedback).performClick();
		FeedBack feedback = openNext(FeedBack.class);
		// Choosing `rb_good` is stored on the server as satisfaction "2".
		feedback.findViewById(R.id.rb_good).performClick();
		type(feedback, R.id.et_feedback_content, "咨询回复很及时");
		feedback.findViewById(R.id.bt_commit).performClick();
		// FeedBack finishes itself only after the server accepts the feedback, so this waits for
		// that.
		waitFor("feedback sent", feedback::isFinishing);
		assertEquals(app.getString(R.string.hint_feedback_success), ShadowToast.getTextOfLatestToast());

		JSONArray stored = new JSONArray(server.feedback());
		// Feedback from other tests may already be stored, so only the newest entry is checked.
		JSONObject last = stored.getJSONObject(stored.length() - 1);
		assertEquals("咨询回复很及时", last.getString("content"));
		assertEquals("2", last.getString("satisfaction"));
		assertEquals(String.valueOf(user.getCustomerId()), last.getString("customer_id"));
		// Device and app details are added to the feedback automatically, alongside what the user
		// typed.
		assertTrue(last.getString("facility_information").contains("当前网络"));
		assertTrue(last.getString("app_information").contains(app.getString(R.string.app_name)));
		assertEquals("1", last.getString("facility_type"));

		// Rating starts an ACTION_VIEW with a market URI for the app's package id.
		mine.findViewById(R.id.bt_score).performClick();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.jalvinor.legalcloud", market.getDataString());
	}

	/** The mistakes feedback checks: no satisfaction, over 500 characters, and (on the server) no text. */
	@Test
	public void feedbackNeedsASatisfactionAndAtMost500Characters() throws Exception {
		FeedBack feedback = Robolectric.buildActivity(FeedBack.class).setup().get();
		View commit = feedback.findViewById(R.id.bt_commit);
		// The commit button stays disabled until a satisfaction is chosen.
		assertFalse(commit.isEnabled());
		feedback.findViewById(R.id.rb_very_bad).performClick();
		assertTrue(commit.isEnabled());
		int before = new JSONArray(server.feedback()).length();

		EditText text = feedback.findViewById(R.id.et_feedback_content);
		// Builds 501 copies of one character, one over the limit, which the app rejects locally
		// with a resource message.
		text.setText(new String(new char[501]).replace('\0', '慢'));
		commit.performClick();
		assertEquals(app.getString(R.string.hint_exceed_conntent_feedback), ShadowToast.getTextOfLatestToast());

		text.setText("");
		commit.performClick();
		// Empty text passes the local check but is refused by the server, whose message is shown
		// as a toast; the activity stays open and no feedback is stored.
		waitForToast("请输入500字以内的意见");
		assertFalse(feedback.isFinishing());
		assertEquals(before, new JSONArray(server.feedback()).length());
	}

	/** Job 3: about us from Mine, its four pages, and the contact address on the map. */
	@Test
	public void aboutUsShowsItsPagesAndTheAddressOpensTheMap() {
		tab(mainOnMine().get(), 3).findViewById(R.id.bt_about_us).performClick();
		AboutUs about = openNext(AboutUs.class);
		// The first child of the tab strip holds the tab views, so its fourth child is the contact
		// tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) about.findViewById(R.id.psts_about_us)).getChildAt(0);
		assertEquals(4, tabs.getChildCount());
		assertEquals(app.getString(R.string.contact_us), ((TextView) tabs.getChildAt(3)).getText().toString());

		tabs.getChildAt(3).performClick();
		ViewPager pager = about.findViewById(R.id.vp_about_us);
		// The tab click starts a smooth scroll; 60 steps of 16 ms advance the main looper and
		// drive the pager's scroller until it settles on page 3.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
		assertEquals(3, pager.getCurrentItem());
		View contact = ((AboutUsPagerAdapter) pager.getAdapter()).getItem(3).getView();
		// Tapping the address opens Map with the contact location, which Map shows in a toast.
		contact.findViewById(R.id.tv_company_address).performClick();
		Map map = openNext(Map.class);
		assertEquals("纬度 39.906451，经度 116.498527", ShadowToast.getTextOfLatestToast());
		assertFalse(map.isFinishing());

		// Without a place the map closes.
		assertTrue(Robolectric.buildActivity(Map.class).setup().get().isFinishing());
	}

	/** CrashHandler writes the whole trace, causes included, to the exception folder, then hands the crash on. */
	@Test
	public void crashHandlerWritesItsLogAndHandsTheCrashOn() throws Exception {
		// The original default handler is saved so the finally block can restore it for other
		// tests.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		// A collector is installed first, so `init(true)` has a handler to pass crashes on to, and
		// the handover can be observed.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			CrashHandler.getInstance().init(true);
			RuntimeException crash = new RuntimeException("界面崩溃", new IllegalStateException("根本原因"));
			// One second is taken off the start time because file times may be coarser than the
			// clock, so the new log still counts as written after `start`.
			long start = System.currentTimeMillis() - 1000;
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
			String log = null;
			// The log file name is not known, so any `.txt` file modified since `start` counts,
			// and a later match replaces an earlier one.
			for (File f : new File(StoragePaths.exceptionDir).listFiles())
				if (f.getName().endsWith(".txt") && f.lastModified() >= start)
					log = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			assertTrue(log.contains("界面崩溃"));
			// Finding the cause's message shows the log holds the cause chain, not just the top
			// exception.
			assertTrue(log.contains("根本原因"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
			// Restoring the handler first and then calling `init(false)` puts the process back as
			// it was before the test.
			CrashHandler.getInstance().init(false);
		}
	}
}
