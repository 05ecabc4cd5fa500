/*
 * Drives the account journeys through real activities under Robolectric. Each test starts without
 * a session and uses AppTestSupport helpers to open screens, type, click, fetch verification codes
 * and let background work finish. It then checks both what the screens show and what the server
 * recorded. loginFlag asks the server directly, and logIn drives the Login screen; both are also
 * used by AccountProfileTest. seconds(n) moves the verification countdown on, as the 50 seconds
 * left after seconds(10) shows.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.call;
import static com.jalvinor.legalcloud.AppTestSupport.click;
import static com.jalvinor.legalcloud.AppTestSupport.getCode;
import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.loggedIn;
import static com.jalvinor.legalcloud.AppTestSupport.loggedOut;
import static com.jalvinor.legalcloud.AppTestSupport.mainOnMine;
import static com.jalvinor.legalcloud.AppTestSupport.next;
import static com.jalvinor.legalcloud.AppTestSupport.open;
import static com.jalvinor.legalcloud.AppTestSupport.openNext;
import static com.jalvinor.legalcloud.AppTestSupport.registered;
import static com.jalvinor.legalcloud.AppTestSupport.seconds;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.text;
import static com.jalvinor.legalcloud.AppTestSupport.type;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.json.DeviceInfoUtil;
import com.jalvinor.legalcloud.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, reset a password, Weibo sign-in with binding, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Each test begins without a session, as the first checkLogin and getUser calls in these tests
	 * expect.
	 */
	@Rule
	public final TestRule session = loggedOut();
	private final Application app = RuntimeEnvironment.getApplication();

	// ---- helpers shared by the account tests

	static int loginFlag(String account, String pw) throws Exception {
		// Calls the login action directly and returns its result_flag: 0 when the password logs in
		// and 1 when it is refused, which the register and reset tests rely on.
		return call("customer/login!wapAPPLogin.action", "account", account, "pw", pw).getInt("result_flag");
	}

	static void clickSpan(TextView view) {
		// The view's text must be Spanned and hold exactly one ClickableSpan; calling its onClick
		// reaches the same handler a tap on the link would, and idle then lets the work it starts
		// run.
		Spanned text = (Spanned) view.getText();
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, spans.length);
		spans[0].onClick(view);
		idle();
	}

	// ---- jobs

	@Test
	public void registerLogsTheNewUserInReportsTheDeviceAndMainShowsMine() throws Exception {
		// setup takes Main through create, start and resume, and idle lets its start-up work
		// finish; that work binds push, so a channel exists before registration reports the
		// device.
		ActivityController<Main> mainController = Robolectric.buildActivity(Main.class).setup();
		Main main = mainController.get();
		idle();
		assertTrue("push binding made by Main", DeviceInfoUtil.isPushBound(app));

		assertFalse(SessionManager.checkLogin(main));
		// checkLogin with no type opens Login, which openNext picks up; Login's right-hand button
		// leads to Register.
		Login login = openNext(Login.class);
		click(login, R.id.bt_right);
		Register register = openNext(Register.class);

		String phone = "17700090001";
		type(register, R.id.et_register_phone, phone);
		getCode(register, "register", phone);
		type(register, R.id.et_register_password, "secret1");

		// The terms link opens the terms page; the tap on the link does not tick the box.
		clickSpan((TextView) register.findViewById(R.id.cb_provision));
		Intent terms = next(Web.class);
		// The terms page is opened with its address in the "url" extra.
		assertEquals("http://www.service.example/help/regist.htm", terms.getStringExtra("url"));
		open(Web.class, terms);
		// Each tap on the box itself toggles it, and it must end up ticked before registering.
		register.provisionCheckBox.performClick();
		assertFalse(register.provisionCheckBox.isChecked());
		register.provisionCheckBox.performClick();
		assertTrue(register.provisionCheckBox.isChecked());

		click(register, R.id.bt_register);
		// Success shows as the Register screen finishing with the success toast.
		waitFor("registered", register::isFinishing);
		assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

		// Registering also logs the new user in: the session holds the phone, the server accepts
		// the password, and Main switches its bottom bar to Mine.
		UserInfo user = SessionManager.getUser();
		assertEquals(phone, user.getLoginPhone());
		assertEquals(0, loginFlag(phone, "secret1"));
		assertEquals(R.id.rb_mine, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
		// Index 3 of the push info is the channel id; the device is reported in the background, so
		// the test waits until the server lists that channel for the new customer.
		String channel = DeviceInfoUtil.getPushInfo(app)[3];
		waitFor("device reported", () -> server().devices(user.getCustomerId()).contains(channel));

		// Login is still open below Register; closing it and pausing and resuming Main makes Mine
		// reload the user, whose default name ends in the phone's last four digits, 0001 for
		// 17700090001.
		login.onBackPressed();
		mainController.pause().resume();
		idle();
		assertEquals("用户0001", text(main, R.id.tv_name));
		assertEquals(View.GONE, main.findViewById(R.id.bt_login).getVisibility());
	}

	static Login logIn(Login login, String account, String password) {
		// Types both fields and submits; the wait ends when the screen finishes after a login or
		// when a toast appears after a refusal.
		type(login, R.id.et_login_name, account);
		type(login, R.id.et_login_password, password);
		// Clearing the old toast keeps a leftover message from ending the wait before the reply
		// arrives.
		ShadowToast.reset();
		click(login, R.id.bt_sure);
		waitFor("login reply", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	@Test
	public void logInFromMineAndFromAScreenThatAsksForALoginAndTheSessionOutlivesARestart() throws Exception {
		String phone = "17700090002";
		// registered creates the account on the server and returns its reply, whose result_info
		// carries customer_id; no session is made, so Mine still shows its login button.
		long id = registered(phone, "secret2").getJSONObject("result_info").getLong("customer_id");
		ActivityController<Main> mainController = mainOnMine();
		Main main = mainController.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bt_login).getVisibility());

		// A screen that needs a login sends the user to Login first.
		click(main, R.id.bt_my_bill);
		// The default check both toasts and opens Login.
		assertEquals("请先登录后再操作", ShadowToast.getTextOfLatestToast());
		Login first = openNext(Login.class);
		// A wrong password keeps Login open with the error toast and leaves no session; this Login
		// is then closed so the next one opened from Mine is the one picked up.
		logIn(first, phone, "wrong-pw");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(first.isFinishing());
		assertNull(SessionManager.getUser());
		first.finish();

		click(main, R.id.bt_login);
		Login login = logIn(openNext(Login.class), phone, "secret2");
		assertTrue(login.isFinishing());
		assertEquals(id, SessionManager.getUser().getCustomerId());
		String channel = DeviceInfoUtil.getPushInfo(app)[3];
		waitFor("device reported", () -> server().devices(id).contains(channel));
		// Main reloads the user when resumed, and the phone is masked with four stars, so
		// 17700090002 shows as 177****0002.
		mainController.pause().resume();
		idle();
		assertEquals("用户0002", text(main, R.id.tv_name));
		assertEquals("177****0002", text(main, R.id.tv_bind_phone));

		// A restart forgets the memory copy; the user comes back from the database.
		SessionManager.setUser(null, false);
		// A new Main hides its login button, and the bill entry now opens MyOrderList instead of
		// Login, so the user was read back.
		Main again = mainOnMine().get();
		assertEquals(View.GONE, again.findViewById(R.id.bt_login).getVisibility());
		assertEquals("用户0002", text(again, R.id.tv_name));
		click(again, R.id.bt_my_bill);
		next(MyOrderList.class);
	}

	@Test
	public void resetAForgottenPasswordThenOnlyTheNewOneLogsIn() throws Exception {
		String phone = "17700090003";
		registered(phone, "oldpass3");
		// Login is opened on its own; it stays open under the reset screens and is reused for both
		// login attempts at the end.
		Login login = open(Login.class, new Intent(app, Login.class));
		click(login, R.id.bt_forget_password);
		ForgetPassword01 step1 = openNext(ForgetPassword01.class);
		type(step1, R.id.et_phone_number, phone);
		getCode(step1, "getPassword", phone);
		click(step1, R.id.bt_operator);
		// The second step gets the phone in the "phone" extra; when it finishes, the first step
		// has finished too.
		Intent toStep2 = next(ForgetPassword02.class);
		assertEquals(phone, toStep2.getStringExtra("phone"));
		ForgetPassword02 step2 = open(ForgetPassword02.class, toStep2);
		type(step2, R.id.et_password, "newpass3");
		type(step2, R.id.et_re_password, "newpass3");
		click(step2, R.id.bt_sure);
		waitFor("reset", step2::isFinishing);
		assertTrue(step1.isFinishing());
		assertEquals(step2.getString(R.string.hint_modify_password_success), ShadowToast.getTextOfLatestToast());

		// Only the new password works after the reset: the old one keeps Login open with the error
		// toast.
		logIn(login, phone, "oldpass3");
		assertFalse(login.isFinishing());
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		logIn(login, phone, "newpass3");
		assertTrue(login.isFinishing());
		assertEquals(phone, SessionManager.getUser().getLoginPhone());
	}

	/** Login's Weibo button; gives the screen it opens when the account is not bound, or null when it logged in. */
	private Intent weiboSignIn() {
		// Tapping the Weibo button finishes Login in both outcomes, so the next started activity
		// tells them apart: a binding screen when the account is unbound, or null when the sign-in
		// logged in at once.
		Login login = open(Login.class, new Intent(app, Login.class));
		click(login, R.id.ib_sina);
		waitFor("Weibo sign-in", login::isFinishing);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void weiboSignInBindsAnExistingOrANewAccountAndABoundOneLogsInAtOnce() throws Exception {
		String existing = "17700090004";
		long existingId = registered(existing, "secret4").getJSONObject("result_info").getLong("customer_id");
		mainOnMine();

		// Not bound yet: BindNewAccount, and through its link BindExistedAccount.
		Intent bindNew = weiboSignIn();
		assertNotNull(bindNew);
		assertEquals(BindNewAccount.class.getName(), bindNew.getComponent().getClassName());
		assertNull(SessionManager.getUser());
		// The Weibo uid travels in the "key" extra, and the suggested nickname is "weibo_"
		// followed by it; the same intent is reused later to reopen the binding screen.
		String uid = bindNew.getStringExtra("key");
		assertEquals("weibo_" + uid, bindNew.getStringExtra("nick_name"));
		BindNewAccount newScreen = open(BindNewAccount.class, bindNew);
		// The link on BindNewAccount closes that screen and opens BindExistedAccount.
		clickSpan((TextView) newScreen.findViewById(R.id.bt_bind_existed_account));
		assertTrue(newScreen.isFinishing());
		BindExistedAccount existedScreen = openNext(BindExistedAccount.class);
		type(existedScreen, R.id.et_bind_name, existing);
		type(existedScreen, R.id.et_bind_password, "secret4");
		click(existedScreen, R.id.bt_bind);
		// Binding with an existing phone and password logs that customer in and reports the device
		// under their id.
		waitFor("bound", existedScreen::isFinishing);
		assertEquals(existingId, SessionManager.getUser().getCustomerId());
		String channel = DeviceInfoUtil.getPushInfo(app)[3];
		waitFor("device reported", () -> server().devices(existingId).contains(channel));

		// Bound: the next Weibo sign-in logs in at once.
		SessionManager.logout();
		assertNull(weiboSignIn());
		assertEquals(existingId, SessionManager.getUser().getCustomerId());

		// The new-account path: phone and code make an account that takes the Weibo name and the binding.
		SessionManager.logout();
		String phone = "17700090005";
		// Reusing the first sign-in's intent binds the new account to the same Weibo uid.
		BindNewAccount bindScreen = open(BindNewAccount.class, bindNew);
		type(bindScreen, R.id.et_phone_number, phone);
		getCode(bindScreen, "bind", phone);
		click(bindScreen, R.id.bt_operator);
		waitFor("new account bound", bindScreen::isFinishing);
		UserInfo made = SessionManager.getUser();
		assertEquals(phone, made.getLoginPhone());
		// The new account takes the Weibo nickname instead of the default name made from its
		// phone.
		assertEquals("weibo_" + uid, made.getCustomerName());
		SessionManager.logout();
		assertNull(weiboSignIn());
		assertEquals(made.getCustomerId(), SessionManager.getUser().getCustomerId());
	}

	// ---- the rules these jobs rest on

	@Test
	public void formMistakesAreToastedAndNothingIsSent() throws Exception {
		// Each mistake is checked by its toast, and the server is checked to show that nothing
		// went through.
		Register register = open(Register.class, new Intent(app, Register.class));
		click(register, R.id.bt_get_verify_code);
		assertEquals(register.getString(R.string.hint_null_phone), ShadowToast.getTextOfLatestToast());
		// A number that fails the phone check gets no code, so the server holds none for it.
		type(register, R.id.et_register_phone, "2770009002");
		click(register, R.id.bt_get_verify_code);
		assertEquals(register.getString(R.string.hint_invalid_phone), ShadowToast.getTextOfLatestToast());
		assertNull(server().sentCode("register", "2770009002"));

		String phone = "17700090021";
		type(register, R.id.et_register_phone, phone);
		getCode(register, "register", phone);
		String code = server().sentCode("register", phone);
		type(register, R.id.et_register_password, "secret21");
		register.provisionCheckBox.performClick();
		// Types a code that differs from the one sent: 654321 if the sent code happens to be
		// 123456, otherwise 123456.
		type(register, R.id.et_register_code, code.equals("123456") ? "654321" : "123456");
		click(register, R.id.bt_register);
		assertEquals(register.getString(R.string.hint_invalid_verify_code), ShadowToast.getTextOfLatestToast());
		// The right code, typed with another phone than the one it was sent to.
		type(register, R.id.et_register_code, code);
		type(register, R.id.et_register_phone, "17700090022");
		click(register, R.id.bt_register);
		assertEquals(register.getString(R.string.hint_invalid_verify_code), ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_phone, phone);
		// A five-character password fails the password check.
		type(register, R.id.et_register_password, "12345");
		click(register, R.id.bt_register);
		assertEquals(register.getString(R.string.hint_invalid_password), ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		// After all the refusals no account exists, so logging in with the intended password still
		// gets flag 1.
		assertEquals(1, loginFlag(phone, "secret21"));

		// ForgetPassword02 opens on its own with the phone extra; passwords that differ are
		// refused with a toast, and the button stays enabled for another try.
		ForgetPassword02 reset = open(ForgetPassword02.class, new Intent(app, ForgetPassword02.class).putExtra("phone", phone));
		type(reset, R.id.et_password, "newpass21");
		type(reset, R.id.et_re_password, "newpass22");
		click(reset, R.id.bt_sure);
		assertEquals(reset.getString(R.string.hint_differ_password), ShadowToast.getTextOfLatestToast());
		assertTrue(reset.findViewById(R.id.bt_sure).isEnabled());
	}

	@Test
	public void theSendButtonCountsDownAMinuteAlsoOnAReopenedScreen() {
		String phone = "17700090023";
		Register register = open(Register.class, new Intent(app, Register.class));
		// The idle label is kept so that it can be compared once the countdown ends.
		String label = text(register, R.id.bt_get_verify_code);
		type(register, R.id.et_register_phone, phone);
		getCode(register, "register", phone);
		String code = server().sentCode("register", phone);
		seconds(10);
		// Ten seconds into the minute, the button is disabled and shows 50 seconds left.
		assertFalse(register.verifyCodeButton.isEnabled());
		assertEquals(register.getString(R.string.verify_code_countdown, 50), text(register, R.id.bt_get_verify_code));
		// A click during the countdown sends nothing new: the server still holds the first code.
		click(register, R.id.bt_get_verify_code);
		idle();
		assertEquals(code, server().sentCode("register", phone));

		// A newly opened Register carries on the running countdown instead of starting with an
		// enabled button.
		Register reopened = open(Register.class, new Intent(app, Register.class));
		assertFalse(reopened.verifyCodeButton.isEnabled());
		assertTrue(text(reopened, R.id.bt_get_verify_code).endsWith("秒后重发"));
		// A screen opened again within the minute takes the code texted from the first one.
		Register again = open(Register.class, new Intent(app, Register.class));
		type(again, R.id.et_register_phone, phone);
		type(again, R.id.et_register_code, code);
		type(again, R.id.et_register_password, "secret23");
		again.provisionCheckBox.performClick();
		click(again, R.id.bt_register);
		waitFor("registered", again::isFinishing);

		// After 61 seconds both screens show the idle label again and are enabled.
		seconds(61);
		for (Register r : new Register[] {register, reopened}) {
			assertEquals(label, text(r, R.id.bt_get_verify_code));
			assertTrue(r.verifyCodeButton.isEnabled());
		}
	}

	@Test
	public void checkLoginType0OpensLoginType1OnlyToastsOtherTypesAreSilent() throws Exception {
		// A plain Activity serves as the caller, so the activity checkLogin starts can be read
		// from its shadow.
		Activity screen = Robolectric.setupActivity(Activity.class);
		ShadowToast.reset();
		// Type 2 fails with no toast and no screen; type 1 toasts the not-logged-in text but
		// starts nothing, even with false passed.
		assertFalse(SessionManager.checkLogin(screen, 2));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(SessionManager.checkLogin(screen, 1, false));
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		ShadowToast.reset();
		// With no type, false opens Login without a toast, and leaving the boolean out gives both
		// the toast and Login.
		assertFalse(SessionManager.checkLogin(screen, false));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SessionManager.checkLogin(screen));
		assertEquals("请先登录后再操作", ShadowToast.getTextOfLatestToast());
		assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Once logged in, every type returns true with no toast and no screen started.
		loggedIn("17700090024", "secret24");
		ShadowToast.reset();
		for (int type = 0; type <= 2; type++)
			assertTrue(SessionManager.checkLogin(screen, type));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
