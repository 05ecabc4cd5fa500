/*
 * Drives the consultation screens under Robolectric and checks them against what the server
 * stores. It covers asking with text, photo and voice, input checks on the ask screen and in a
 * thread, and the sixty-second voice limit. It also covers a chat thread's paging, sending and
 * pushed replies, plus the customer's consultation list with unread marks and paging. setUp mounts
 * the card and registers MediaScan under the media store authority before logging in, so camera
 * output paths can be scanned. Helpers seed messages (ask), read threads back from the server page
 * by page (thread, count) and read the detail screen's rows (rows, item, text), while pull and
 * touch feed raw touch events to lists and buttons.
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
import static com.jalvinor.legalcloud.AppTestSupport.push;
import static com.jalvinor.legalcloud.AppTestSupport.row;
import static com.jalvinor.legalcloud.AppTestSupport.seconds;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.server.StandInServer;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.views.RecordDialog;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The consultation jobs through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {
	@Rule
	public final TestRule session = loggedOut();
	private Application app;
	/**
	 * Kept from the login so every server helper queries as the same customer.
	 */
	private long customerId;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		mountCard();
		// Registered before any screen is built, so media store calls reach MediaScan instead of
		// the platform provider.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		customerId = loggedIn().getCustomerId();
	}

	/** The device's media store: the platform scans a camera's file:// output before the camera starts. */
	public static class MediaScan extends ContentProvider {
		/**
		 * Whatever the method, returns the arg path as a file Uri under EXTRA_STREAM; every other
		 * operation returns null or zero, so queries find nothing.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Asks on the server as the customer; -1 starts a thread. Gives the message id. */
	private long ask(String content, long thread) throws Exception {
		return call("consult/consult!insertConsult.action", "content", content, "customerId", "" + customerId,
				"consult_id", "" + thread).getJSONObject("result_info").getLong("id");
	}

	/** The thread's messages as the server holds them, oldest first (read page by page). */
	private JSONArray thread(long id) throws Exception {
		JSONArray all = new JSONArray();
		String next = "";
		while (true) {
			JSONArray page = call("consult/consult!consultListById.action", "consult_id", "" + id, "customerId",
					"" + customerId, "next_id", next).getJSONArray("result_info");
			// An empty page means nothing older remains.
			if (page.length() == 0)
				return all;
			// Appending the gathered messages after the older page keeps the whole list oldest
			// first.
			for (int i = 0; i < all.length(); i++)
				page.put(all.get(i));
			all = page;
			// Index 0 is now the oldest message held, which becomes the cursor for the next older
			// page.
			next = "" + page.getJSONObject(0).getLong("id");
		}
	}

	/**
	 * Reads only the newest page of the customer's threads, enough to count threads after a single
	 * ask.
	 */
	private JSONArray threads() throws Exception {
		return call("consult/consult!consultList.action", "customerId", "" + customerId, "next_id", "")
				.getJSONArray("result_info");
	}

	/** A picture as a camera or the gallery would leave it on the card. */
	static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(server().getUrl() + "/img/consult.png").openStream()) {
			Files.write(file.toPath(), in.readAllBytes());
		}
	}

	@Test
	public void askWithTextPhotoAndVoiceStartsAThreadOnTheServer() throws Exception {
		Main main = open(Main.class, null);
		main.findViewById(R.id.bt_consult_lawyer).performClick();
		Consult consult = openNext(Consult.class);

		type(consult, R.id.et_content, "房东不退押金怎么办");
		// a photo from the camera, shown and opened full screen
		consult.findViewById(R.id.bt_consult_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_photograph).performClick();
		// The camera never runs: EXTRA_OUTPUT names where the photo must land, so the test writes
		// it there and then delivers RESULT_OK with an empty intent.
		Intent camera = shadowOf(consult).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(shot.getPath()));
		shadowOf(consult).receiveResult(camera, Activity.RESULT_OK, new Intent());
		ImageView photo = (ImageView) consult.findViewById(R.id.iv_photo);
		assertEquals(View.VISIBLE, photo.getVisibility());
		photo.performClick();
		// next reads the started intent without building the activity; it is then opened
		// separately to check the picture loads from that path.
		Intent full = next(DisplayPicture.class);
		assertEquals(shot.getPath(), full.getStringExtra("path"));
		DisplayPicture display = open(DisplayPicture.class, full);
		assertFalse(display.isFinishing());
		assertNotNull(((ImageView) display.imageSwitcher.getCurrentView()).getDrawable());

		// a voice note of three seconds, played back, removed by a long press, then one of two seconds
		View speech = consult.findViewById(R.id.fl_speech);
		TextView length = (TextView) consult.findViewById(R.id.tv_speech);
		record(consult, 3);
		assertEquals("3s", length.getText().toString());
		speech.performClick();
		ImageView playing = (ImageView) consult.findViewById(R.id.iv_speech);
		// Clicking the note starts playback, shown by the running animation. Confirming the
		// long-press dialog hides the note and stops the animation.
		assertTrue(((AnimationDrawable) playing.getDrawable()).isRunning());
		speech.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertEquals(View.GONE, speech.getVisibility());
		assertFalse(((AnimationDrawable) playing.getDrawable()).isRunning());
		record(consult, 2);
		record(consult, 0); // too short: the two-second note stays the one sent
		assertEquals("2s", length.getText().toString());

		// leaving with content asks first
		consult.onBackPressed();
		assertFalse(consult.isFinishing());
		// Cancelling the leave dialog keeps the screen and its content.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();

		// bt_right submits: the ask screen finishes and opens the thread detail, whose static
		// consultId is set once the server has created the thread.
		consult.findViewById(R.id.bt_right).performClick();
		assertTrue(consult.isFinishing());
		ConsultDetail detail = openNext(ConsultDetail.class);
		// Question, voice and photo make three messages. The order of the last two is not fixed,
		// so the voice is found by msge_type 3 and the other must be type 2.
		waitFor("the question, the voice note and the photo on the server",
				() -> ConsultDetail.consultId > 0 && count(ConsultDetail.consultId) == 3);
		JSONArray stored = thread(ConsultDetail.consultId);
		assertEquals(1, threads().length());
		assertEquals("房东不退押金怎么办", stored.getJSONObject(0).getString("content"));
		JSONObject voice = stored.getJSONObject(stored.getJSONObject(1).getInt("msge_type") == 3 ? 1 : 2);
		assertEquals(3, voice.getInt("msge_type"));
		// audio_second is in milliseconds, so the two-second note is 2000.
		assertEquals(2000, voice.getLong("audio_second"));
		assertTrue(voice.getString("downloadUrl").endsWith(".amr"));
		assertEquals(2, stored.getJSONObject(voice == stored.get(1) ? 2 : 1).getInt("msge_type"));
		// An end time above zero is read as that message having finished sending on screen.
		waitFor("all three shown", () -> rows(detail) == 3 && item(detail, 1).getEndTime() > 0 && item(detail, 2).getEndTime() > 0);
	}

	/** Records a voice note of some seconds on the ask screen; the test writes what the microphone would. */
	private static void record(Consult consult, int seconds) throws Exception {
		consult.findViewById(R.id.bt_consult_speech).performClick();
		RecordDialog recorder = (RecordDialog) ShadowDialog.getLatestDialog();
		seconds(seconds);
		writePicture(new File(recorder.getFilePath()));
		// Without this media info the player would not report the note's length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.getFilePath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
		recorder.findViewById(R.id.bt_finished).performClick();
	}

	@Test
	public void harmlessMistakesAreCaught() throws Exception {
		Consult consult = Robolectric.buildActivity(Consult.class).setup().get();
		// an empty question
		consult.findViewById(R.id.bt_right).performClick();
		assertEquals(consult.getString(R.string.hint_invalid_submit), ShadowToast.getTextOfLatestToast());
		// An empty question starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		// a voice note under a second
		record(consult, 0);
		assertEquals(consult.getString(R.string.hint_record_short_time), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, consult.findViewById(R.id.fl_speech).getVisibility());
		// a picked photo that is gone, then one that is there and is removed again
		consult.findViewById(R.id.bt_consult_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_photos).performClick();
		Intent gallery = shadowOf(consult).getNextStartedActivityForResult().intent;
		File picked = new File(StoragePaths.photographDir, "picked.png");
		// The picked file is deleted first so the gallery result points at nothing; it is then
		// written and the same result accepted.
		picked.delete();
		shadowOf(consult).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(consult.getString(R.string.hint_no_exist_photo), ShadowToast.getTextOfLatestToast());
		writePicture(picked);
		shadowOf(consult).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		View photo = consult.findViewById(R.id.iv_photo);
		assertEquals(View.VISIBLE, photo.getVisibility());
		photo.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertEquals(View.GONE, photo.getVisibility());
		consult.onBackPressed(); // nothing left: leaves without asking
		assertTrue(consult.isFinishing());

		// in a thread: no empty text, and a voice note under a second is not sent
		long id = ask("问题", -1);
		ConsultDetail detail = Robolectric.buildActivity(ConsultDetail.class,
				new Intent(app, ConsultDetail.class).putExtra("id", id)).setup().get();
		waitFor("the thread", () -> rows(detail) == 1);
		assertFalse(detail.findViewById(R.id.bt_text_send).isEnabled());
		detail.findViewById(R.id.ib_speech).performClick();
		idle();
		View talk = detail.findViewById(R.id.bt_pressed_speech);
		// onButton gives a y inside the button, so down and up both land on it.
		float on = onButton(talk);
		touch(talk, MotionEvent.ACTION_DOWN, on);
		// Down then up at once is too short: the hint text changes, and after two seconds the
		// speech layout is gone without anything sent.
		touch(talk, MotionEvent.ACTION_UP, on);
		assertEquals(detail.getString(R.string.speech_short_hint), detail.recordText.getText().toString());
		seconds(2);
		assertEquals(View.GONE, detail.speechLayout.getVisibility());
		assertEquals(1, count(id));
		assertEquals(1, rows(detail));
	}

	@Test
	public void voiceNotesStopAtSixtySeconds() throws Exception {
		// on the ask screen the recorder finishes by itself
		Consult consult = Robolectric.buildActivity(Consult.class).setup().get();
		consult.findViewById(R.id.bt_consult_speech).performClick();
		// 65 seconds passes the limit: the recorder stops itself at 60 and its dialog closes.
		seconds(65);
		assertEquals("60s", ((TextView) consult.findViewById(R.id.tv_speech)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// in a thread the note is sent at 60 seconds, and letting go afterwards sends nothing more
		long id = ask("问题", -1);
		ConsultDetail detail = Robolectric.buildActivity(ConsultDetail.class,
				new Intent(app, ConsultDetail.class).putExtra("id", id)).setup().get();
		waitFor("the thread", () -> rows(detail) == 1);
		detail.findViewById(R.id.ib_speech).performClick();
		idle();
		View talk = detail.findViewById(R.id.bt_pressed_speech);
		touch(talk, MotionEvent.ACTION_DOWN, onButton(talk));
		// The recorder's file is filled while the button is still held, before the limit triggers
		// the send.
		writePicture(new File(detail.speechRecorder.getFilePath()));
		seconds(65);
		assertEquals(View.GONE, detail.speechLayout.getVisibility());
		waitFor("the note sent", () -> rows(detail) == 2 && item(detail, 1).getEndTime() > 0);
		// Releasing after the automatic send must not send again; the one-second wait gives any
		// extra send time to show.
		touch(talk, MotionEvent.ACTION_UP, onButton(talk));
		seconds(1);
		// 60000 ms confirms the note was cut at sixty seconds.
		assertEquals(60000, thread(id).getJSONObject(1).getLong("audio_second"));
		assertEquals(2, count(id));
		assertEquals(2, rows(detail));
	}

	/**
	 * Gives the window y of the button's vertical middle. touch fixes x at 10, so only y decides
	 * whether a release counts as on the button; 300 above is used as away.
	 */
	static float onButton(View talk) {
		int[] at = new int[2];
		talk.getLocationInWindow(at);
		return at[1] + talk.getHeight() / 2f;
	}

	/** Pulls the list down from its top, as a finger would. */
	private static void pull(ListView list) {
		// setSelection and a large negative scroll put the list at its very top before the
		// gesture.
		list.setSelection(0);
		idle();
		list.scrollListBy(-100000); // up to the top, above the first row
		idle();
		long t = SystemClock.uptimeMillis();
		// All four events share one down time, so the list treats them as one gesture: a small
		// move, a long drag of 900 pixels downward, then release.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 110, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/**
	 * The last adapter item is the load-more footer. A null convertView builds a fresh view each
	 * call, so its state reflects the list at that moment.
	 */
	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static Product item(ConsultDetail detail, int i) {
		// Indexes the screen's message list directly, so i counts messages without headers.
		return (Product) detail.consultItems.get(i);
	}

	/** The text a message row shows. */
	private static String text(ConsultDetail detail, int i) {
		return ((TextView) row(detail.consultList, i).findViewById(R.id.tv_consult_content)).getText().toString();
	}

	/**
	 * Each call is a separate event with equal down and event times at x 10; y must be in window
	 * coordinates, as onButton gives.
	 */
	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void chatThreadSendsTextVoiceAndPhotoLoadsOlderAndShowsPushedReplies() throws Exception {
		long id = ask("第1条", -1);
		// Twenty-five messages in order: odd numbers asked by the customer, even ones replied by
		// the lawyer.
		for (int i = 2; i <= 25; i++) {
			if (i % 2 == 0)
				server().lawyerReply(id, "第" + i + "条");
			else
				ask("第" + i + "条", id);
		}
		ConsultDetail detail = Robolectric.buildActivity(ConsultDetail.class,
				new Intent(app, ConsultDetail.class).putExtra("id", id)).setup().get();
		// The thread opens on the latest twenty, 6 through 25. One pull loads the five older ones,
		// and a second pull finds nothing and clears the loading dialog.
		waitFor("the latest twenty", () -> rows(detail) == 20);
		assertEquals("第6条", text(detail, 0));
		assertEquals("第25条", text(detail, 19));
		pull(detail.consultList);
		waitFor("the five older ones", () -> rows(detail) == 25);
		assertEquals("第1条", text(detail, 0));
		assertEquals("第6条", text(detail, 5));
		pull(detail.consultList);
		waitFor("the pull answered", () -> detail.loadingDialog == null);
		assertEquals(25, rows(detail)); // nothing older

		// text
		type(detail, R.id.et_text_input, "合同在这里");
		detail.findViewById(R.id.bt_text_send).performClick();
		waitFor("the text stored", () -> count(id) == 26);
		assertEquals("合同在这里", thread(id).getJSONObject(25).getString("content"));

		// hold to talk for two seconds, release on the button: sent
		detail.findViewById(R.id.ib_speech).performClick();
		idle();
		View talk = detail.findViewById(R.id.bt_pressed_speech);
		assertEquals(View.VISIBLE, talk.getVisibility());
		// away sits 300 pixels above the button's middle, off the button.
		float on = onButton(talk), away = on - 300;
		touch(talk, MotionEvent.ACTION_DOWN, on);
		seconds(2);
		// The file is written after the two seconds but before release, when the screen reads it
		// to send.
		writePicture(new File(detail.speechRecorder.getFilePath()));
		touch(talk, MotionEvent.ACTION_UP, on);
		waitFor("the voice note stored", () -> count(id) == 27);
		JSONObject voice = thread(id).getJSONObject(26);
		assertEquals(3, voice.getInt("msge_type"));
		assertEquals(2000, voice.getLong("audio_second"));
		waitFor("the voice note in the thread", () -> rows(detail) == 27 && item(detail, 26).getEndTime() > 0);

		// slide away and release: cancelled
		touch(talk, MotionEvent.ACTION_DOWN, on);
		seconds(2);
		// Sliding away shows the cancel hint; releasing there sends nothing.
		touch(talk, MotionEvent.ACTION_MOVE, away);
		assertEquals(detail.getString(R.string.speech_cancel_hint), detail.recordText.getText().toString());
		touch(talk, MotionEvent.ACTION_UP, away);
		seconds(1);
		assertEquals(27, count(id));
		assertEquals(27, rows(detail));

		// a photo from the gallery, its file named without an extension
		detail.findViewById(R.id.ib_photo_outer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_photos).performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A file name without an extension must still be sent as a photo, msge_type 2.
		File picked = new File(StoragePaths.photographDir, "picked");
		writePicture(picked);
		shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitFor("the photo stored", () -> count(id) == 28);
		JSONObject photo = thread(id).getJSONObject(27);
		assertEquals(2, photo.getInt("msge_type"));
		try (InputStream in = new URL(photo.getString("showurl")).openStream()) {
			byte[] stored = in.readAllBytes();
			assertTrue(stored.length > 0);
		}
		waitFor("the photo in the thread", () -> rows(detail) == 28 && item(detail, 27).getEndTime() > 0);
		ListView list = detail.consultList;
		View pictureRow = row(list, 27);
		// The image loader caches the fetched photo, and clicking the row must open that cached
		// file.
		File cached = ImageLoader.getInstance().getCacheFile(photo.getString("showurl"));
		waitFor("the photo fetched", () -> cached.length() > 0);
		pictureRow.findViewById(R.id.iv_consult_picture).performClick();
		assertEquals(cached.getPath(), next(DisplayPicture.class).getStringExtra("path"));

		// the voice note plays once fetched
		File fetched = new File(StoragePaths.downloadDir, "" + voice.getString("downloadUrl").hashCode());
		View voiceRow = row(list, 26);
		waitFor("the voice file fetched", () -> fetched.length() > 0);
		// Media info is registered once the file exists so playback gets 2000 ms; the row shows
		// whole seconds followed by a double quote.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fetched.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		assertEquals("2\"", ((TextView) voiceRow.findViewById(R.id.tv_consult_speech_time)).getText().toString());
		ImageView speech = (ImageView) voiceRow.findViewById(R.id.iv_consult_speech);
		speech.performClick();
		assertTrue(((AnimationDrawable) speech.getDrawable()).isRunning());

		// a lawyer's reply pushed while the thread is open
		JSONObject reply = new JSONObject(server().lawyerReply(id, "请补充合同第三页"));
		push(new JSONObject().put("title", "云律师").put("description", "新回复").put("type", 250).put("consult", reply).toString());
		assertEquals(29, rows(detail));
		assertEquals("请补充合同第三页", text(detail, 28));
	}

	@Test
	public void myConsultationsMarkNewRepliesRefreshLoadMoreAndOpenTheThread() throws Exception {
		long first = 0;
		// Twelve threads are created and only the first gets a reply, so the unread count is 1.
		for (int i = 1; i <= 12; i++) {
			long id = ask("问题" + i, -1);
			first = first == 0 ? id : first;
		}
		server().lawyerReply(first, "已收到");
		Main main = mainOnMine().get();
		TextView unread = (TextView) main.findViewById(R.id.tv_consult_count);
		waitFor("the unread count", () -> unread.getVisibility() == View.VISIBLE);
		assertEquals("1", unread.getText().toString());
		main.findViewById(R.id.bt_consult_online).performClick();
		ConsultBrief brief = openNext(ConsultBrief.class);
		ListView list = brief.consultList;
		// The list loads in pages of ten, newest first, and the footer loads the remaining two.
		waitFor("the first page", () -> brief.consults.size() == 10);
		assertEquals("问题12", brief.consults.get(0).getName());
		footer(list).performClick();
		waitFor("the next page", () -> brief.consults.size() == 12);
		assertEquals("问题1", brief.consults.get(11).getName());
		View row = row(list, 11);
		// The oldest thread, the one replied to, shows the new-reply label.
		assertEquals("有新回复", ((TextView) row.findViewById(R.id.tv_brief_status)).getText().toString());
		footer(list).performClick();
		// A third press finds nothing; once the progress hides, further presses start no loading.
		waitFor("the end", () -> footer(list).findViewById(R.id.pull_to_more_progress).getVisibility() != View.VISIBLE);
		assertEquals(12, brief.consults.size());
		footer(list).performClick(); // the end was reached: no more asking
		assertNotEquals(View.VISIBLE, footer(list).findViewById(R.id.pull_to_more_progress).getVisibility());

		ask("问题13", -1);
		// Pulling resets the list to the first ten with the new thread on top, and the footer then
		// brings the other three.
		pull(list);
		waitFor("the refreshed list", () -> brief.consults.size() == 10 && "问题13".equals(brief.consults.get(0).getName()));
		footer(list).performClick();
		waitFor("the next page", () -> brief.consults.size() == 13);

		// Position 12 plus the headers is the oldest thread; the row view captured earlier is
		// reused as the clicked view.
		list.performItemClick(row, 12 + list.getHeaderViewsCount(), 0);
		Intent open = next(ConsultDetail.class);
		assertEquals(first, open.getLongExtra("id", -1));
		row = row(list, 12);
		// Opening the thread relabels its row and brings the server's unread count to 0.
		assertEquals("已回复", ((TextView) row.findViewById(R.id.tv_brief_status)).getText().toString());
		ConsultDetail detail = open(ConsultDetail.class, open);
		waitFor("the thread", () -> rows(detail) == 2);
		assertEquals("问题1", text(detail, 0));
		assertEquals("已收到", text(detail, 1));
		assertEquals("0", call(StandInServer.UNREAD_COUNT, "customerId", "" + customerId).get("result_info").toString());
	}

	/**
	 * Wraps the checked exceptions so it can be called inside waitFor lambdas.
	 */
	private int count(long thread) {
		try {
			return thread(thread).length();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Adapter count minus headers, or 0 before the adapter exists, so waitFor can poll before the
	 * first load.
	 */
	static int rows(ConsultDetail detail) {
		return detail.consultList.getAdapter() == null ? 0
				: detail.consultList.getAdapter().getCount() - detail.consultList.getHeaderViewsCount();
	}
}
