/*
 * Drives the profile screens reached from Main's Mine tab. Nickname, gender, password and phone
 * are changed on their own screens, then the profile and Main are paused and resumed to show the
 * reloaded values. The server's copy is read by logging in directly through onServer, and the
 * stored copy by clearing the memory user with setUser(null, false) and reading getUser again.
 * Logging out is checked through its confirm dialog, the session and the server's device list.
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
import static com.jalvinor.legalcloud.ui.AccountJobsTest.logIn;
import static com.jalvinor.legalcloud.ui.AccountJobsTest.loginFlag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile and logging out from Mine, and the rules those screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
	/**
	 * Each test begins without a session and logs in through loggedIn, through registered plus the
	 * Login screen, or through setUser.
	 */
	@Rule
	public final TestRule session = loggedOut();

	/** The customer the server holds, as a login with that password gives it. */
	private static JSONObject onServer(String account, String password) throws Exception {
		return call("customer/login!wapAPPLogin.action", "account", account, "pw", password).getJSONObject("result_info");
	}

	private static ActivityController<UserProfile> profileFromMine(Main main) {
		// Tapping the logged-in header starts UserProfile; it is built with its own controller
		// from that intent so the test can pause and resume it later.
		click(main, R.id.ll_user_logined);
		ActivityController<UserProfile> controller = Robolectric.buildActivity(UserProfile.class, next(UserProfile.class)).setup();
		idle();
		return controller;
	}

	private static void again(ActivityController<?> controller) {
		// Pausing and resuming makes the screen reload what it shows, and idle lets that work
		// finish.
		controller.pause().resume();
		idle();
	}

	@Test
	public void nicknameGenderAndPasswordChangesAreStoredAndShown() throws Exception {
		String phone = "17700090011";
		loggedIn(phone, "secret11");
		ActivityController<Main> mainController = mainOnMine();
		Main main = mainController.get();
		ActivityController<UserProfile> profileController = profileFromMine(main);
		UserProfile profile = profileController.get();
		assertEquals("用户0011", text(profile, R.id.tv_nick_name));
		// A new account shows the default gender and its phone unmasked, unlike Mine.
		assertEquals("男", text(profile, R.id.tv_gender));
		assertEquals(phone, text(profile, R.id.tv_phone));

		click(profile, R.id.ll_nick_name);
		ModifyNickName nick = openNext(ModifyNickName.class);
		assertEquals("用户0011", text(nick, R.id.et_nick_name));
		// The nickname screen starts with the current name and saves when its right-hand button is
		// tapped.
		type(nick, R.id.et_nick_name, "张律师");
		click(nick, R.id.bt_right);
		waitFor("nickname saved", nick::isFinishing);

		click(profile, R.id.ll_gender);
		ModifyGender gender = openNext(ModifyGender.class);
		assertTrue(((RadioButton) gender.findViewById(R.id.rb_gender_man)).isChecked());
		// Picking the other gender saves it and closes the screen without a confirm button.
		gender.findViewById(R.id.rb_gender_women).performClick();
		waitFor("gender saved", gender::isFinishing);

		click(profile, R.id.bt_modify_password);
		ModifyPassword password = openNext(ModifyPassword.class);
		type(password, R.id.et_pre_password, "secret11");
		type(password, R.id.et_password, "secret12");
		type(password, R.id.et_re_password, "secret12");
		click(password, R.id.bt_sure);
		waitFor("password changed", password::isFinishing);
		assertEquals(password.getString(R.string.hint_modify_password_success), ShadowToast.getTextOfLatestToast());

		// The profile and Main pick up the changes when they are resumed.
		again(profileController);
		assertEquals("张律师", text(profile, R.id.tv_nick_name));
		assertEquals("女", text(profile, R.id.tv_gender));
		again(mainController);
		assertEquals("张律师", text(main, R.id.tv_name));

		// The server now refuses the old password, holds the new name, and stores the new gender
		// as 0.
		assertEquals(1, loginFlag(phone, "secret11"));
		JSONObject held = onServer(phone, "secret12");
		assertEquals("张律师", held.getString("customer_name"));
		assertEquals(0, held.getInt("gender"));
		// Clearing the memory copy and reading the user again still gives the new name, so the
		// change was stored there too.
		SessionManager.setUser(null, false);
		assertEquals("张律师", SessionManager.getUser().getCustomerName());
	}

	@Test
	public void bindAPhoneThenChangeItAfterTheOldOneIsVerified() throws Exception {
		String first = "17700090012", bound = "17700090013", changed = "17700090014";
		JSONObject reply = registered(first, "secret12");
		// A customer the server sent without a phone.
		reply.getJSONObject("result_info").remove("login_phone");
		// setUser with the edited reply puts a customer without a phone into the session; Mine
		// then hides its bound-phone line, and the profile offers to bind one.
		SessionManager.setUser(ResponseParser.parseCustomer(reply));
		ActivityController<Main> mainController = mainOnMine();
		Main main = mainController.get();
		assertEquals(View.GONE, main.findViewById(R.id.tv_bind_phone).getVisibility());
		ActivityController<UserProfile> profileController = profileFromMine(main);
		UserProfile profile = profileController.get();
		assertEquals("绑定手机号", text(profile, R.id.tv_phone));

		// flag 0: bind.
		click(profile, R.id.ll_phone);
		Intent toBind = next(ModifyOrBindPhone.class);
		// The flag extra picks the mode: 0 binds a phone, 1 verifies the old one, and 2 sets the
		// new one; -1 is only the fallback for a missing extra.
		assertEquals(0, toBind.getIntExtra("flag", -1));
		ModifyOrBindPhone bind = open(ModifyOrBindPhone.class, toBind);
		assertEquals(bind.getString(R.string.bind_phone), text(bind, R.id.tv_title));
		type(bind, R.id.et_phone_number, bound);
		getCode(bind, "phone", bound);
		click(bind, R.id.bt_operator);
		waitFor("phone bound", bind::isFinishing);
		assertEquals(bind.getString(R.string.hint_bind_phone_success), ShadowToast.getTextOfLatestToast());
		// The bound phone becomes a login account on the server with the same password.
		assertEquals(bound, onServer(bound, "secret12").getString("login_phone"));
		again(profileController);
		assertEquals(bound, text(profile, R.id.tv_phone));

		// flag 1: the old phone is verified first, then flag 2 sets the new one.
		click(profile, R.id.ll_phone);
		Intent toVerify = next(ModifyOrBindPhone.class);
		assertEquals(1, toVerify.getIntExtra("flag", -1));
		ModifyOrBindPhone verify = open(ModifyOrBindPhone.class, toVerify);
		// The send button stays off until the countdown of the last code ends.
		assertFalse(verify.getVerifyCodeButton.isEnabled());
		// Once the countdown from binding has run out, a phone other than the bound one is refused
		// with a toast.
		seconds(61);
		type(verify, R.id.et_phone_number, changed);
		click(verify, R.id.bt_get_verify_code);
		assertEquals(verify.getString(R.string.hint_invalid_prephone), ShadowToast.getTextOfLatestToast());
		type(verify, R.id.et_phone_number, bound);
		getCode(verify, "phone", bound);
		click(verify, R.id.bt_operator);
		// Verifying the old phone starts the flag 2 screen for a result, so it is read from the
		// started-for-result record.
		Intent toChange = shadowOf(verify).getNextStartedActivityForResult().intent;
		assertEquals(2, toChange.getIntExtra("flag", -1));
		ModifyOrBindPhone change = open(ModifyOrBindPhone.class, toChange);
		type(change, R.id.et_phone_number, changed);
		// The countdown started by the verify step is still running, so the clock moves past it
		// before a code is asked for the new phone.
		seconds(61);
		getCode(change, "phone", changed);
		click(change, R.id.bt_operator);
		waitFor("phone changed", change::isFinishing);
		// The change screen reports RESULT_OK, and handing that result to the verify screen makes
		// it finish too.
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		shadowOf(verify).receiveResult(toChange, Activity.RESULT_OK, null);
		assertTrue(verify.isFinishing());

		assertEquals(changed, onServer(changed, "secret12").getString("login_phone"));
		again(profileController);
		assertEquals(changed, text(profile, R.id.tv_phone));
		again(mainController);
		// Main masks the new phone, so 17700090014 shows as 177****0014.
		assertEquals("177****0014", text(main, R.id.tv_bind_phone));
		SessionManager.setUser(null, false);
		assertEquals(changed, SessionManager.getUser().getLoginPhone());
	}

	@Test
	public void logOutUnlinksTheDeviceClearsTheSessionAndMineShowsTheLoginButton() throws Exception {
		String phone = "17700090015";
		long id = registered(phone, "secret15").getJSONObject("result_info").getLong("customer_id");
		ActivityController<Main> mainController = mainOnMine();
		Main main = mainController.get();
		click(main, R.id.bt_login);
		logIn(openNext(Login.class), phone, "secret15");
		// Here the push channel is matched by its literal value instead of being read from
		// DeviceInfoUtil.
		waitFor("device reported", () -> server().devices(id).contains("channelId"));
		again(mainController);
		UserProfile profile = profileFromMine(main).get();

		click(profile, R.id.bt_log_off);
		// The log-off button opens a confirm dialog; cancelling closes it and keeps the session.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_cancel_bill).performClick();
		assertFalse(dialog.isShowing());
		assertNotNull(SessionManager.getUser());

		click(profile, R.id.bt_log_off);
		// Confirming logs out: the profile finishes, the session is cleared, and the server's
		// device list for the customer empties.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure_bill).performClick();
		waitFor("logged out", profile::isFinishing);
		assertNull(SessionManager.getUser());
		// devices gives the list as text, so an empty list reads "[]".
		assertEquals("[]", server().devices(id));
		again(mainController);
		// When resumed, Mine shows the login button again and hides the logged-in header.
		assertEquals(View.VISIBLE, main.findViewById(R.id.bt_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_user_logined).getVisibility());
	}
}
