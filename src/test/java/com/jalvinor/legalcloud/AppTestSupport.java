/*
 * Shared Robolectric helpers for the app's tests. One StandInServer is started lazily, and its URL
 * is put in the ServerUrl system property on every server() call, so a test that cleared the
 * property gets it back. Waits poll a condition in real time while draining the main looper, so
 * replies that worker threads post back get handled. Screen helpers build activities, read the
 * intents they start, and click or type into views, idling after each step so posted work runs.
 */
package com.jalvinor.legalcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.ServerUrl;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.server.StandInServer;
import com.jalvinor.legalcloud.ui.Main;
import com.jalvinor.legalcloud.ui.Register;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server once for the test JVM and points the app at it; waits for replies; the steps the job
 * tests share (screens, session, server calls).
 */
public final class AppTestSupport {
	private static StandInServer server;
	/**
	 * Counter that keeps phone numbers apart within one JVM run.
	 */
	private static int phones;

	private AppTestSupport() {
	}

	/**
	 * synchronized, so two first calls at once still start a single server.
	 */
	public static synchronized StandInServer server() {
		if (server == null) {
			try {
				server = StandInServer.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty(ServerUrl.PROPERTY, server.getUrl());
		return server;
	}

	/** Runs what is due on the main looper, including delayed posts that are due by now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets n seconds pass on the main looper. */
	public static void seconds(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	/** Lets worker threads (network, upload) finish while the main looper runs, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Uses real time, not looper time, because worker threads need wall-clock time. The
		// condition is checked before each 20ms pause for up to 10 seconds in all; after that,
		// fail throws AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// Drains after each pause, so results that workers post to the main looper are handled
			// before the next check.
			idle();
		}
	}

	/** Waits for the toast the screen shows when the server's reply has been handled. */
	public static void waitForToast(String expected) {
		// Matches only the latest toast, so an older toast with the same text would pass; getCode
		// resets ShadowToast before waiting.
		waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void waitForToast(int resId) {
		waitForToast(RuntimeEnvironment.getApplication().getString(resId));
	}

	/** A rule that starts the server and leaves no user logged in before and after each test. */
	public static TestRule loggedOut() {
		// Logs out both before and after each test because the session is static and would
		// otherwise carry a user into the next test.
		return new ExternalResource() {
			@Override
			protected void before() {
				server();
				SessionManager.logout();
			}

			@Override
			protected void after() {
				SessionManager.logout();
			}
		};
	}

	/** The phone has its storage card in, and the app makes its folders on it as it does at start. */
	public static void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppLogger.createDirs();
	}

	/** Calls the stand-in server directly with these parameter names and values; gives its JSON reply. */
	public static JSONObject call(String path, String... keysAndValues) throws Exception {
		Map<String, String> p = new HashMap<>();
		// Takes name, value pairs; an odd count makes the read of the last value throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2)
			p.put(keysAndValues[i], keysAndValues[i + 1]);
		return new JSONObject(server().call(path, p));
	}

	/** A phone number no other test of this run has used. */
	public static String newPhone() {
		// Eleven digits: 139, then the nanoTime tail mod 10000 and the counter, each padded to
		// four. For example, tail 1234 on the third call gives 13912340003.
		return String.format("139%04d%04d", System.nanoTime() % 10000, ++phones);
	}

	/** A user registered on the server, as another phone would have done it. */
	public static JSONObject registered(String phone, String password) throws Exception {
		JSONObject reply = call("customer/register!clientRegister.action", "login_phone", phone, "password", password);
		// result_flag 0 is success here; the whole reply is the failure message.
		assertEquals(reply.toString(), 0, reply.getInt("result_flag"));
		return reply;
	}

	/** A user registered on the server and put in the session through the app's SessionManager. */
	public static UserInfo loggedIn(String phone, String password) throws Exception {
		UserInfo user = ResponseParser.parseCustomer(registered(phone, password));
		SessionManager.setUser(user);
		return user;
	}

	/** A new user with a new phone, logged in. */
	public static UserInfo loggedIn() throws Exception {
		return loggedIn(newPhone(), "secret1");
	}

	/** An order stored on the server for the customer, type_id ("1:goods:count,2:package:count") as Order sends it. */
	public static JSONObject placed(long customerId, String typeId) throws Exception {
		// Returns the order object found at result_info.insertOrder in the reply.
		return call("order/order!otderCreateOrder.action", "customer_id", String.valueOf(customerId), "type_id", typeId,
				"source", "1", "is_client", "2").getJSONObject("result_info").getJSONObject("insertOrder");
	}

	/** Alipay's notice to the server that the order was paid. */
	public static void paid(JSONObject order) throws Exception {
		// Reports the order with this order_no as TRADE_SUCCESS through the server's
		// payment-notice path.
		call(StandInServer.PAY_NOTIFY, "out_trade_no", order.getString("order_no"), "trade_status", "TRADE_SUCCESS");
	}

	/** Delivers a pass-through push message as the push service does. */
	public static void push(String message) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, message));
		// Idles so the receiver's work, posted to the main looper, runs before the test checks it.
		idle();
	}

	/** Starts the screen with the intent. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume to visible; idle then runs
		// what it posted.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** The intent of the screen the app started last, checked to be the expected one. */
	public static Intent next(Class<?> expected) {
		// Takes the intent off the queue of started activities, so each started screen is checked
		// once. A null intent fails with the expected screen's name.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen the app just asked for. */
	public static <T extends Activity> T openNext(Class<T> screen) {
		return open(screen, next(screen));
	}

	/** Waits until the screen starts another one. */
	public static Intent waitNext(Class<?> expected) {
		Intent[] got = new Intent[1];
		// The one-element array carries the intent out of the lambda, which cannot assign a local.
		waitFor(expected.getSimpleName(), () -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), got[0].getComponent().getClassName());
		return got[0];
	}

	/** Main started, on Mine's tab. */
	public static ActivityController<Main> mainOnMine() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		((RadioButton) controller.get().findViewById(R.id.rb_mine)).setChecked(true);
		idle();
		return controller;
	}

	/** The view of Main's tab (0 home ... 3 mine). */
	public static View tab(Main main, int index) {
		// Finds the fragment by its tag, which is the index as a string; if that fragment has not
		// been added, this throws NullPointerException.
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran; idle then runs what the click
		// posted.
		assertTrue(a.findViewById(id).performClick());
		idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the send-code button, then types the code that the server texted to the phone. */
	public static void getCode(Activity a, String purpose, String phone) {
		ShadowToast.reset();
		click(a, R.id.bt_get_verify_code);
		waitForToast(R.string.hint_send_verify_code_success);
		// Register's code field has a different id from the other screens. The code is the one the
		// server recorded for this purpose and phone.
		type(a, a instanceof Register ? R.id.et_register_code : R.id.et_verify_code, server().sentCode(purpose, phone));
	}

	/** The row view at a data position of a list with header views. */
	public static View row(ListView list, int position) {
		// The list adapter counts header rows first, so data position 0 is at index
		// getHeaderViewsCount().
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** The data rows of a list (header and footer rows left out). */
	public static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
