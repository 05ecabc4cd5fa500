/*
 * Exercises the JSON-side helpers under Robolectric. ResponseParser turns the server's reply
 * envelope (result_flag, result_message, result_info) into a ToastNotice or a list of orders, and
 * JsonWrapper reads fields with zero or null defaults. BitmapUtils decodes a sampled picture, and
 * DeviceInfoUtil keeps push binding details for the application context. Toast checks depend on
 * ShadowToast being reset before the first assertion, because toasts from the application's start
 * would otherwise be counted. Robolectric gives each test a fresh application, so the push test
 * starts with nothing bound.
 */
package com.jalvinor.legalcloud.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvinor.legalcloud.model.BillProduct;
import com.jalvinor.legalcloud.model.Lawyer;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	/**
	 * The Robolectric application; showMessage needs a Context to toast on, and DeviceInfoUtil
	 * needs one to store and read its values.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void envelopeFlagDecidesWhetherTheMessageIsShown() throws Exception {
		// Without this reset, the count checks below could include toasts from start-up; a mode of
		// 0 must show nothing, so the count has to stay at zero.
		ShadowToast.reset(); // MyApp may have toasted "no SD card" while starting
		ToastNotice ok = ResponseParser.parseResultStatus(
				new JSONObject("{\"result_flag\":0,\"result_message\":\"\",\"result_info\":{}}"));
		assertEquals(0, ok.getMode());
		ok.showMessage(context, true, null);
		assertEquals(0, ShadowToast.shownToastCount());

		// A missing flag reads as success, so its message stays silent.
		ToastNotice noFlag = ResponseParser.parseResultStatus(
				new JSONObject("{\"result_message\":\"ignored\"}"));
		assertEquals(0, noFlag.getMode());
		noFlag.showMessage(context, true, null);
		assertEquals(0, ShadowToast.shownToastCount());

		// A nonzero flag is the error case: the message is kept exactly as sent, and showMessage
		// toasts it.
		ToastNotice error = ResponseParser.parseResultStatus(
				new JSONObject("{\"result_flag\":1,\"result_message\":\"账号或密码错误\"}"));
		assertEquals(1, error.getMode());
		assertEquals("账号或密码错误", error.getMessage());
		error.showMessage(context, true, null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

		// The Weibo-login check branches on 250/251, which may come as numeric strings.
		assertEquals(250, ResponseParser.parseResultStatus(
				new JSONObject("{\"result_flag\":\"250\",\"result_message\":\"\"}")).getMode());
		// A null reply gives null rather than a default notice, so callers must check before
		// calling getMode.
		assertNull(ResponseParser.parseResultStatus((JSONObject) null));
	}

	@Test
	public void orderListIsParsedFromTheEnvelope() throws Exception {
		// result_info holds a full order, a bare string that is not an object, and an order with
		// an empty goods list; the string is skipped, so two orders remain. The created_at_str
		// value is URL-encoded and comes back as "2015-06-01 09:30".
		JSONObject reply = new JSONObject("{\"result_flag\":0,\"result_message\":\"\",\"result_info\":["
				+ "{\"id\":31,\"order_no\":\"NO2015001\",\"status\":0,\"status_str\":\"未支付\","
				+ "\"tran_price\":\"198.00\",\"created_at_str\":\"2015-06-01%2009%3A30\",\"customer_id\":7,"
				+ "\"goodsNameList\":[{\"goods_flag\":2,\"goods_id\":501,\"goods_name\":\"合同审核\","
				+ "\"goods_num\":2,\"server_type\":4,\"sale_price\":99.5}]},"
				+ "\"not an order\","
				+ "{\"id\":32,\"order_no\":\"NO2015002\",\"status\":1,\"status_str\":\"已支付\",\"goodsNameList\":[]}"
				+ "]}");
		// The list is a raw ArrayList, so its elements are cast to the model type when read.
		ArrayList orders = ResponseParser.parseOrderList(reply);
		assertEquals(2, orders.size());

		// Order fields land in Lawyer properties: id in serviceCount, order_no in qualification,
		// status in level, status_str in specialty, tran_price in avatar, and the decoded
		// created_at_str in introduction.
		Lawyer unpaid = (Lawyer) orders.get(0);
		assertEquals(31, unpaid.getServiceCount());
		assertEquals("NO2015001", unpaid.getQualification());
		assertEquals(0, unpaid.getLevel());
		assertEquals("未支付", unpaid.getSpecialty());
		assertEquals("198.00", unpaid.getAvatar());
		assertEquals("2015-06-01 09:30", unpaid.getIntroduction());
		assertEquals(1, unpaid.getServices().size());
		// Each goodsNameList entry becomes a BillProduct: goods_flag gives productType, goods_id
		// productId, goods_num pkgs, server_type activityType, and sale_price price.
		BillProduct goods = (BillProduct) unpaid.getServices().get(0);
		assertEquals(2, goods.getProductType());
		assertEquals(501, goods.getProductId());
		assertEquals("合同审核", goods.getName());
		assertEquals(2, goods.getPkgs());
		assertEquals(4, goods.getActivityType());
		assertEquals(99.5, goods.getPrice(), 0.001);

		Lawyer paid = (Lawyer) orders.get(1);
		assertEquals(1, paid.getLevel());
		assertEquals("NO2015002", paid.getQualification());
		// An empty goodsNameList leaves services null, not an empty list, so callers must check
		// for null before iterating.
		assertNull(paid.getServices());

		// A reply without result_info gives an empty list, while a null reply gives null.
		assertEquals(0, ResponseParser.parseOrderList(new JSONObject("{\"result_flag\":0}")).size());
		assertNull(ResponseParser.parseOrderList(null));
	}

	@Test
	public void wrapperGivesDefaultsForMissingOrMistypedValues() throws Exception {
		// "n" is a numeric string, "word" a non-numeric one and "num" a number, while "obj" and
		// "arr" hold an object and an array, so each getter meets both a matching and a mistyped
		// value.
		JsonWrapper json = new JsonWrapper(new JSONObject(
				"{\"n\":\"12\",\"word\":\"abc\",\"num\":12,\"obj\":{\"k\":1},\"arr\":[1]}"));
		// Missing keys give 0 for numbers, null for strings, wrappers and arrays, and the supplied
		// fallback for the opt variants.
		assertEquals(0, json.getInt("missing"));
		assertEquals(7, json.optInt("missing", 7));
		assertEquals(0L, json.getLong("missing"));
		assertEquals(0d, json.getDouble("missing"), 0d);
		assertNull(json.getString("missing"));
		assertEquals("dflt", json.optString("missing", "dflt"));
		assertNull(json.getWrapper("missing"));
		assertNull(json.getOptWrapper("missing"));
		assertNull(json.getArray("missing"));

		// Mistyped values fall back in the same way: a word read as a number gives 0, and asking
		// for an object where an array sits, or for an array where an object sits, gives null.
		assertEquals(0, json.getInt("word"));
		assertEquals(0L, json.getLong("word"));
		assertNull(json.getWrapper("word"));
		assertNull(json.getOptWrapper("arr"));
		assertNull(json.getArray("obj"));

		// Conversions that org.json allows still work: a numeric string reads as an int, and a
		// number reads as its string form.
		assertEquals(12, json.getInt("n"));
		assertEquals("12", json.getString("num"));
		assertEquals(1, json.getWrapper("obj").getInt("k"));
		assertEquals(1, json.getArray("arr").length());
	}

	@Test
	public void aPictureThatFailsToDecodeGivesNullAlsoWithRoundCorners() {
		// A path that cannot be decoded gives null whatever the other arguments ask for, so
		// callers must check the result before drawing it.
		assertNull(BitmapUtils.decodeSampled("/no/such/picture.png", null, 0, false, 8));
	}

	@Test
	public void pushBindInfoIsKeptAndRead() {
		// With nothing saved, getPushInfo still returns five slots, and the unset ones are null,
		// as index 2 shows.
		assertFalse(DeviceInfoUtil.isPushBound(context));
		String[] none = DeviceInfoUtil.getPushInfo(context);
		assertEquals(5, none.length);
		assertNull(none[2]);

		// saveBindInfo stores the bound flag plus four values, which are read back at indices 1 to
		// 4.
		DeviceInfoUtil.saveBindInfo(context, true, "app1", "user1", "channel1", "req1");
		assertTrue(DeviceInfoUtil.isPushBound(context));
		// Login, register and log-off send index 2 as userId and index 3 as channelId.
		String[] info = DeviceInfoUtil.getPushInfo(context);
		assertEquals("app1", info[1]);
		assertEquals("user1", info[2]);
		assertEquals("channel1", info[3]);
		assertEquals("req1", info[4]);

		// Unbinding clears the flag only.
		DeviceInfoUtil.saveBindState(context, false);
		assertFalse(DeviceInfoUtil.isPushBound(context));
		assertEquals("channel1", DeviceInfoUtil.getPushInfo(context)[3]);

		// Main starts push with the manifest's api_key.
		assertEquals("stand-in-api-key", DeviceInfoUtil.getMetaValue(context, "api_key"));
		// An absent meta-data key gives null rather than throwing.
		assertNull(DeviceInfoUtil.getMetaValue(context, "no_such_key"));
	}
}
