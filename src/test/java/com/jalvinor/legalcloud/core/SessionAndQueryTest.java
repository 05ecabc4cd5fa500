/*
 * Checks two parts of core: QueryParser's reading of the name=value pairs after a question mark,
 * and SessionManager keeping a parsed login user in memory and in a persistent store. The test
 * clears only the in-memory user with setUser(null, false) and then asks again, which shows what
 * was actually stored.
 */
package com.jalvinor.legalcloud.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SessionAndQueryTest {

	// A login reply whose customer has a distinct value in every field, so a swapped key or
	// column shows up.
	private static final String LOGIN_REPLY = "{\"result_flag\":0,\"result_message\":\"\",\"result_info\":{"
			+ "\"sendmsg_status\":1,\"marketing_type\":2,\"private_no\":\"P3\",\"share_yxid\":4,"
			+ "\"check_status\":5,\"source_id\":6,\"password_level\":7,\"password_length\":8,"
			+ "\"wb_id\":\"W9\",\"register_ip\":\"10.0.0.10\",\"customer_name\":\"张三\",\"parent_flag\":12,"
			+ "\"last_login_at\":\"2015-06-01 09:30:13\",\"password\":\"pw14\",\"server_type\":15,"
			+ "\"customer_type\":16,\"public_no\":\"U17\",\"login_phone\":\"13800000018\","
			+ "\"login_email\":\"a19@example.com\",\"customer_status\":20,\"register_date\":\"2015-01-21\","
			+ "\"gender\":22,\"t_openId\":\"open23\",\"customer_id\":9000000024,\"parent_id\":9000000025}}";

	@After
	public void forgetSession() {
		// Drops only the in-memory user, so a later test may still find the stored one.
		SessionManager.setUser(null, false);
	}

	@Test
	public void queryPairsAreTakenAfterTheQuestionMark() {
		// Expected: b= and c=2=3 add no entry, and the repeated utid keeps its last value 6, which
		// leaves two keys.
		HashMap q = QueryParser.parseQuery("lsh/lsh_down!down.action?fileId=3&utid=5&b=&c=2=3&utid=6");
		assertEquals(2, q.size());
		assertEquals("3", q.get("fileId"));
		assertEquals("6", q.get("utid"));

		assertEquals("1", QueryParser.parseQuery("a=1").get("a"));
		// A string with no question mark is read whole; empty and null input give an empty map
		// rather than null or an exception.
		assertTrue(QueryParser.parseQuery("").isEmpty());
		assertTrue(QueryParser.parseQuery(null).isEmpty());
	}

	@Test
	public void loggedInUserIsSavedAndReadBack() throws Exception {
		SessionManager.logout(); // the session and its store are static: another test may have left a user
		assertFalse(SessionManager.checkLogin(null, 2));

		UserInfo parsed = ResponseParser.parseCustomer(new JSONObject(LOGIN_REPLY));
		// Every UserInfo field must be set and differ from the numeric default, which proves each
		// JSON key reached its own field.
		for (Field f : UserInfo.class.getDeclaredFields()) {
			f.setAccessible(true);
			Object v = f.get(parsed);
			assertNotNull(f.getName(), v);
			assertNotEquals(f.getName(), "0", String.valueOf(v));
		}
		SessionManager.setUser(parsed);
		assertTrue(SessionManager.isLoggedIn()); // asking keeps the stored user

		SessionManager.setUser(null, false);
		// With memory cleared, checkLogin finds the stored user, so the comparison that follows is
		// against the store, not the field.
		assertTrue(SessionManager.checkLogin(null, 2));
		UserInfo loaded = SessionManager.getUser();
		for (Field f : UserInfo.class.getDeclaredFields()) {
			f.setAccessible(true);
			assertEquals(f.getName(), f.get(parsed), f.get(loaded));
		}

		// Screens store an edited field through its column name.
		SessionManager.putValue("ucn11", "李四");
		// Clearing memory again forces getUser to read the column edited through putValue.
		SessionManager.setUser(null, false);
		assertEquals("李四", SessionManager.getUser().getCustomerName());

		// A new login replaces the stored user rather than adding a second one.
		UserInfo other = new UserInfo();
		other.setCustomerId(77);
		SessionManager.setUser(other);
		SessionManager.setUser(null, false);
		assertEquals(77, SessionManager.getUser().getCustomerId());

		assertTrue(SessionManager.logout());
		assertFalse(SessionManager.isLoggedIn());
		assertNull(SessionManager.getUser());
		assertFalse(SessionManager.checkLogin(null, 2));
	}
}
