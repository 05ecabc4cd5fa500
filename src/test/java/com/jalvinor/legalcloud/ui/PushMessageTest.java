/*
 * Checks how push messages reach the user, driving the real activities under Robolectric with a
 * server reached through AppTestSupport. A push binding is made when Main starts, and the server
 * records it once the user logs in. Each message type, keyed by its numeric `type`, posts a
 * notification whose id is that type; tapping it starts Main with `push_from`, and Main picks a
 * tab and opens the type's screen. When that screen is already open, the message is delivered to
 * it in place and no notification is posted. Malformed messages, messages missing their id, and
 * unknown types post nothing.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.loggedIn;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.newPhone;
import static com.jalvinor.legalcloud.AppTestSupport.push;
import static com.jalvinor.legalcloud.AppTestSupport.registered;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.DeviceInfoUtil;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.ui.fragment.ServiceListFragment;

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

/** Push binding and messages, routed through the notification and Main or by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	/**
	 * Each test starts with no logged-in session, so the login test below can log in a freshly
	 * registered phone.
	 */
	@Rule
	public final TestRule session = loggedOut();
	/**
	 * The application and its NotificationManager are read again before every test, so each test
	 * sees the notifications posted under Robolectric for that test only.
	 */
	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Notifications are posted with the message type as their id, so this gives the intent a tap
	 * on that type's notification would send, or null when none is showing.
	 */
	private Intent tap(int type) {
		Notification n = shadowOf(notifications).getNotification(type);
		return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Job 4: the push binding made on start is kept, and logging in reports it to the server. */
	@Test
	public void bindingOnStartIsKeptAndReportedAfterLogin() throws Exception {
		// Nothing is bound before Main has started, which shows the binding is made by Main's
		// start-up.
		assertFalse(DeviceInfoUtil.isPushBound(app));
		Robolectric.buildActivity(Main.class).setup();
		idle();
		assertTrue(DeviceInfoUtil.isPushBound(app));
		// The third and fourth entries of the stored push info are what the server must later show
		// as `userId` and `channelId`.
		String[] ids = DeviceInfoUtil.getPushInfo(app);

		String phone = newPhone();
		long cid = ResponseParser.parseCustomer(registered(phone, "secret16")).getCustomerId();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.et_login_name, phone);
		type(login, R.id.et_login_password, "secret16");
		login.findViewById(R.id.bt_sure).performClick();
		// The device report is sent after login without blocking, so this polls the server's
		// device list for the customer until the fourth push-info entry shows up.
		waitFor("device reported", () -> server().devices(cid).contains(ids[3]));
		JSONObject device = new JSONArray(server().devices(cid)).getJSONObject(0);
		assertEquals(ids[2], device.getString("userId"));
		assertEquals(ids[3], device.getString("channelId"));
		assertEquals("3", device.getString("deviceType"));
	}

	/** Each message type shows its own notification; tapping it opens Main, which goes on to the type's screen. */
	@Test
	public void eachMessageTypeShowsANotificationThatMainRoutesToItsScreen() {
		push("{\"title\":\"新资讯\",\"description\":\"新法规解读\",\"type\":1,\"platformId\":7}");
		push("{\"title\":\"案件进展\",\"description\":\"已受理\",\"type\":2,\"caseSourceId\":1001}");
		push("{\"title\":\"律师回复\",\"description\":\"您好\",\"type\":250,\"consult\":{\"id\":55,\"parent_id\":50,"
				+ "\"content\":\"您好\",\"status\":2,\"msge_type\":1}}");
		push("{\"title\":\"合同文书\",\"description\":\"新版本\",\"type\":251,\"utid\":31}");
		push("{\"title\":\"律师函\",\"description\":\"新版本\",\"type\":252,\"utid\":32}");
		// Only the first notification's title is checked; the other four are checked through their
		// taps below.
		assertEquals("新资讯", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		assertEquals(7, opened(1, R.id.rb_news, NewsDetail.class).getLongExtra("platformId", 0));
		assertEquals(1001, opened(2, R.id.rb_mine, CaseCommissionList.class).getLongExtra("case_source_id", 0));
		Intent detail = opened(250, R.id.rb_mine, ConsultDetail.class); // on top of the consult list
		// The consult's `parent_id` of 50 ends up in the bean's expire time, which is how
		// ConsultDetail learns the thread it shows.
		assertEquals(50, ((Product) detail.getSerializableExtra("consult_bean")).getExpireTime());
		// The Robolectric shadow hands back the most recently started activity first, so this next
		// one is the consult list that Main started before the detail.
		assertEquals(ConsultBrief.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Intent doc = opened(251, R.id.rb_mine, DocumentServe.class);
		assertEquals(31, doc.getLongExtra("utid", 0));
		assertEquals(251, doc.getIntExtra("push_type", 0));
		Intent letter = opened(252, R.id.rb_mine, DocumentServe.class);
		assertEquals(32, letter.getLongExtra("utid", 0));
		assertEquals(252, letter.getIntExtra("push_type", 0));
	}

	/** Taps the type's notification, lets Main start from it, and gives the (last) screen Main started. */
	private Intent opened(int type, int tab, Class<?> screen) {
		// Clearing here means activities started by earlier taps cannot be mistaken for the ones
		// this tap causes.
		shadowOf(app).clearNextStartedActivities();
		Intent tap = tap(type);
		assertEquals(Main.class.getName(), tap.getComponent().getClassName());
		// Main learns which message brought it in only from `push_from`, which must equal the
		// notification's type.
		assertEquals(type, tap.getIntExtra("push_from", 0));
		Main main = Robolectric.buildActivity(Main.class, tap).setup().get();
		// The tab is checked before Main's started activity is looked at, so a wrong tab fails
		// even when the right screen opens.
		assertTrue(((RadioButton) main.findViewById(tab)).isChecked());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** With the type's screen open, the message goes to it by broadcast and no notification shows. */
	@Test
	public void aMessageForTheOpenScreenGoesToItByBroadcast() throws Exception {
		UserInfo user = loggedIn();
		// A real consult thread is created so the open ConsultDetail has an id that a later reply
		// can match through its `parent_id`.
		long thread = call("consult/consult!insertConsult.action", "customerId", String.valueOf(user.getCustomerId()),
				"content", "房东不退押金怎么办").getJSONObject("result_info").getLong("id");

		CaseCommissionList cases = Robolectric.buildActivity(CaseCommissionList.class).setup().get();
		push("{\"title\":\"案件进展\",\"type\":2,\"caseSourceId\":1002}");
		// The open list takes the new case id straight into its field, and `tap(2)` being null
		// shows no notification was posted as well.
		assertEquals(1002, cases.caseSourceId);
		assertNull(tap(2));

		DocumentServe documents = Robolectric.buildActivity(DocumentServe.class).setup().get();
		// Pending main-looper work runs before the push, so DocumentServe has finished starting
		// when the message arrives.
		idle();
		push("{\"title\":\"合同文书\",\"type\":251,\"utid\":33}");
		assertEquals(33, ((ServiceListFragment) documents.fragments[0]).utid);
		assertNull(tap(251));

		Product bean = new Product();
		bean.setExpireTime(thread);
		ConsultDetail consult = Robolectric.buildActivity(ConsultDetail.class,
				new Intent(app, ConsultDetail.class).putExtra("consult_bean", bean)).setup().get();
		// ConsultDetail loads the thread from the server in the background, so this waits for its
		// one initial item before pushing.
		waitFor("thread loaded", () -> consult.consultItems.size() == 1);
		JSONObject reply = new JSONObject(server().lawyerReply(thread, "可以申请仲裁"));
		push("{\"title\":\"律师回复\",\"type\":250,\"consult\":" + reply + "}");
		// The reply is added to the open list, so it grows from 1 to 2, and the new item's name is
		// the reply text.
		assertEquals(2, consult.consultItems.size());
		assertEquals("可以申请仲裁", ((Product) consult.consultItems.get(1)).getName());
		assertNull(tap(250));
		// The consult was delivered by a broadcast with this action; `findFirst().get()` throws if
		// no such broadcast was sent.
		Intent sent = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.jalvinor.legalcloud.consult.receiver".equals(i.getAction())).findFirst().get();
		assertEquals(app.getPackageName(), sent.getPackage()); // the consult goes to this app only

		// A reply in another thread is not the open one's: it becomes a notification.
		JSONObject other = new JSONObject(reply.toString()).put("parent_id", thread + 1000);
		push("{\"title\":\"律师回复\",\"type\":250,\"consult\":" + other + "}");
		assertEquals(2, consult.consultItems.size());
		assertNotNull(tap(250));
	}

	/** Messages that are not JSON, lack their id, or are of another type show nothing. */
	@Test
	public void messagesWithoutTheirIdOrOfAnotherTypeShowNothing() {
		// Each message is invalid in a different way: text that is not JSON, type 1 without
		// `platformId`, type 2 with a zero case id, type 250 without `consult`, type 251 without
		// `utid`, and type 9, which is unknown even with a `utid`.
		push("not json");
		push("{\"title\":\"新资讯\",\"type\":1}");
		push("{\"title\":\"案件进展\",\"type\":2,\"caseSourceId\":0}");
		push("{\"title\":\"律师回复\",\"type\":250}");
		push("{\"title\":\"合同文书\",\"type\":251}");
		push("{\"title\":\"其他\",\"type\":9,\"utid\":5}");
		// The notification manager's shadow counts every notification posted, so zero shows that
		// none of the six messages got through.
		assertEquals(0, shadowOf(notifications).size());
	}
}
