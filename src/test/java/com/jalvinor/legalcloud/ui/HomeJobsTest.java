/*
 * Robolectric tests that drive the home tab against the test server and check four things: its
 * four sections show the server's data, each button or panel starts the expected screen with the
 * expected extras, a failed load shows a reload prompt that loads again when tapped, and the share
 * dialogs on detail screens hand each channel the right title, text and link. The three nested
 * shadows replace the channel calls, so nothing is sent anywhere. Each call appends one
 * pipe-separated record to the static shared list. setUp calls server() and empties that list, so
 * a test's assertions see only its own records, in the order the taps happened.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.call;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.next;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.offline;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.open;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.openTab;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.model.ServicePackage;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.h;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab and sharing a page. The share stand-ins are watched through shadows that note what they are handed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeJobsTest.WeChat.class, HomeJobsTest.Weibo.class, HomeJobsTest.Qq.class},
		instrumentedPackages = {"com.tencent.mm.sdk.f", "com.sina.weibo.sdk.openapi", "com.tencent.connect.c"})
public class HomeJobsTest {
	/** What each channel was handed: channel, title, text, link. */
	static final List<String> shared = new ArrayList<>();

	// Takes the place of method a of the class it names. A share without thumbData fails the test
	// at once. Otherwise it records the call, and it returns true in place of the real result.
	@Implements(com.tencent.mm.sdk.f.a.class)
	public static class WeChat {
		@Implementation
		public boolean a(h req) {
			assertNotNull(req.c.thumbData);
			// The label is "moments" only when req.d is 1, and "wechat" otherwise. That is how one
			// shadow tells the grid's first two channels apart in the expected list.
			shared.add((req.d == 1 ? "moments" : "wechat") + "|" + req.c.title + "|" + req.c.description + "|"
					+ req.c.mediaObject.webpageUrl);
			return true;
		}
	}

	// Replaces StatusesAPI.upload so no request leaves the test. It requires a bitmap and records
	// only the content string, so the expected weibo record carries title and text already joined
	// by the screen.
	@Implements(StatusesAPI.class)
	public static class Weibo {
		@Implementation
		public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
			assertNotNull(bitmap);
			shared.add("weibo|" + content);
		}
	}

	// Reads the title, summary and targetUrl keys out of the Bundle. Unlike the other two shadows,
	// it checks no picture.
	@Implements(com.tencent.connect.c.a.class)
	public static class Qq {
		@Implementation
		public void a(Activity activity, Bundle params, com.tencent.tauth.b listener) {
			shared.add("qq|" + params.getString("title") + "|" + params.getString("summary") + "|" + params.getString("targetUrl"));
		}
	}

	@Before
	public void setUp() {
		server();
		// shared is static and outlives each test, so without this clear, records from an earlier
		// test would shift every index asserted later.
		shared.clear();
	}

	private static View home(Main main) {
		// The home fragment is found by the tag "0". If the tab has not been added yet,
		// findFragmentByTag returns null and getView throws.
		return main.getSupportFragmentManager().findFragmentByTag("0").getView();
	}

	private static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With true, the shadowed ConnectivityManager reports a connected Wi-Fi network. With
		// false, it has no active network at all.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void homeShowsTheServersOfferRecommendationAndGoodsAndEachPartOpensItsScreen() throws Exception {
		// Expectations come from the same endpoints the screen calls, so the test follows whatever
		// data the server holds rather than fixed values.
		JSONObject offer = call("product/wappack!appIndexPush.action").getJSONObject("result_info");
		JSONObject recommend = call("product/wapgoods!appRecomm.action").getJSONObject("result_info");
		// The company and personal groups differ only in serverObj (1 and 2). pagesize 2 matches
		// the two goods each home group shows.
		JSONArray company = call("product/wapgoods!appGoodsList.action", "serverObj", "1", "serverField", "0", "pagesize", "2")
				.getJSONObject("result_info").getJSONArray("goods_list");
		JSONArray personal = call("product/wapgoods!appGoodsList.action", "serverObj", "2", "serverField", "0", "pagesize", "2")
				.getJSONObject("result_info").getJSONArray("goods_list");

		Main main = openTab(R.id.rb_home);
		View home = home(main);
		// The sections load asynchronously. Checking their texts before all four layouts are
		// visible would race the responses.
		waitFor("all four sections", () -> home.findViewById(R.id.ll_home_layout_phone_unique).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.ll_home_layout_hot_recommend).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.ll_home_layout_enterprise_lawyer_serve).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.ll_home_layout_personal_lawyer_serve).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.tv_home_content_reload).getVisibility());

		// The offer: name, its sale price, the struck market price and the days left (it ends in 36 hours).
		assertEquals(offer.getString("packName"), text(home, R.id.tv_pkg_push_title));
		assertEquals("秒杀价: ￥" + (float) offer.getDouble("salePrice"), text(home, R.id.tv_pkg_push_seckill_price));
		assertEquals("原价: ￥" + (float) offer.getDouble("marketPrice"), text(home, R.id.tv_pkg_push_re_price));
		// Time passes between the server setting the end and this check, so slightly under 36
		// hours remain. That is 1 day and 11 full hours, shown as the digits 0,1 and 1,1.
		assertEquals("01|11", text(home, R.id.tv_pkg_day1) + text(home, R.id.tv_pkg_day2) + "|" + text(home, R.id.tv_pkg_hour1)
				+ text(home, R.id.tv_pkg_hour2));
		assertEquals(recommend.getJSONObject("packRecomm").getString("packName"), text(home, R.id.tv_hr_pkg_info));
		assertEquals("￥" + (float) recommend.getJSONObject("packRecomm").getDouble("salePrice"), text(home, R.id.tv_hr_pkg_info_price01));
		assertEquals(recommend.getJSONObject("goodsRecomm2").getString("goodsName"), text(home, R.id.tv_hr_goods02));
		assertEquals("￥" + recommend.getJSONObject("goodsRecomm2").getDouble("salePrice"), text(home, R.id.tv_hr_goods_price02));
		assertEquals(company.getJSONObject(1).getString("goodsName"), text(home, R.id.tv_company_goods02));
		assertEquals("￥ " + company.getJSONObject(1).getDouble("salePrice"), text(home, R.id.tv_company_goods_price02));
		assertEquals(personal.getJSONObject(0).getString("goodsName"), text(home, R.id.tv_personal_goods01));

		// opens and screens are parallel arrays. The i-th button must start the i-th class, so
		// both must keep the same order.
		int[][] opens = {{R.id.bt_consult_lawyer}, {R.id.bt_lawyer_ftf}, {R.id.bt_case_commission}, {R.id.bt_seckill_product}};
		Class<?>[] screens = {Consult.class, LawyerFaceToFace.class, CaseCommission.class, SeckillProduct.class};
		for (int i = 0; i < opens.length; i++) {
			home.findViewById(opens[i][0]).performClick();
			// next() takes the most recently started intent. Each click is checked before the next
			// one, so no intent is skipped.
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
		home.findViewById(R.id.ll_pkg_push_click).performClick();
		assertEquals(offer.getLong("packId"), ((ServicePackage) next().getSerializableExtra("package")).getPackageId());
		home.findViewById(R.id.fl_hr_pkg).performClick();
		assertEquals(201, ((ServicePackage) next().getSerializableExtra("package")).getPackageId());
		home.findViewById(R.id.ll_personal_goods02).performClick();
		assertEquals(personal.getJSONObject(1).getLong("goodsId"), ((ServiceDetail) next().getSerializableExtra("goods")).getImageId());

		// The recommended goods carry their scope names (the first three codes of "4,8,15,16") to the detail.
		home.findViewById(R.id.ll_hr_goods02).performClick();
		// The detail is built from the intent the click started, so it receives the extras the
		// home screen passed.
		GoodsDetail detail = open(GoodsDetail.class, next());
		assertEquals("律师函", text(detail, R.id.tv_goods_title));
		// Runs of spaces are collapsed so only the order of the names counts. Each ￼ is an object
		// replacement character, standing where a non-text span sits before a name.
		assertEquals("适用范围: ￼ 企业 ￼ 个人 ￼ 全国 ", text(detail, R.id.tv_goods_range).replaceAll(" +", " "));
	}

	@Test
	public void withoutNetworkTheReloadTextShowsAndATapLoadsOnceTheNetworkIsBack() {
		setNetwork(false);
		// A one-element array lets the lambda assign the view while the local stays effectively
		// final.
		View[] home = new View[1];
		offline(() -> {
			home[0] = home(openTab(R.id.rb_home));
			long asked = System.currentTimeMillis();
			// Nothing on screen can be polled while the requests fail, so the wait is a fixed 500
			// ms of wall-clock time.
			waitFor("the requests to fail", () -> System.currentTimeMillis() - asked > 500);
		});
		assertEquals(View.VISIBLE, home[0].findViewById(R.id.tv_home_content_reload).getVisibility());
		// On failure, the content block is hidden entirely, not just left empty.
		assertEquals(View.GONE, home[0].findViewById(R.id.ll_home_content).getVisibility());

		setNetwork(true);
		home[0].findViewById(R.id.tv_home_content_reload).performClick();
		// The prompt hides as soon as it is tapped, before any response arrives. The sections are
		// awaited after that.
		assertEquals(View.GONE, home[0].findViewById(R.id.tv_home_content_reload).getVisibility());
		waitFor("sections", () -> home[0].findViewById(R.id.ll_home_layout_personal_lawyer_serve).getVisibility() == View.VISIBLE);
	}

	/** Opens the screen's share dialog once per channel and taps that channel. */
	private static void share(Runnable openDialog, int... channels) {
		for (int channel : channels) {
			// A fresh dialog is opened for every channel, and getLatestDialog then returns that
			// one, so each tap lands on the dialog just shown.
			openDialog.run();
			GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
			// The grid position doubles as the row id. The view passed in is built by the adapter
			// for that same position.
			grid.performItemClick(grid.getAdapter().getView(channel, null, grid), channel, channel);
			// Runs the work the tap posted, so the shadow has written its record before the next
			// channel is tried.
			idle();
		}
	}

	@Test
	public void sharingHandsEachChannelTheTitleTextAndLinkOfThePage() throws Exception {
		GoodsDetail goods = open(GoodsDetail.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetail.class).putExtra("goods_id", 102L));
		// The WeChat and Weibo shadows assert that a picture is present. Sharing before the goods
		// image can be loaded would therefore fail the test instead of recording.
		waitFor("goods and picture", () -> text(goods, R.id.tv_goods_title).equals("律师函")
				&& ImageLoader.getInstance().loadBitmap("http://img.shop.example/img/goods/upload/goods/img/102/img88_source_0.png") != null);
		// Grid positions 0 to 3 produce the records in the order wechat, moments, weibo, qq.
		share(() -> goods.findViewById(R.id.ib_right).performClick(), 0, 1, 2, 3);
		String link = "http://www.service.example/product/wapgoods!wapGoodsDetial.action?goodsId=102";
		String title = "【法务通】律师函", content = "我正在使用【律师函】,分享给你，一起使用吧！   " + link + " ";
		// The moments record puts title and text together in its title field, and weibo joins them
		// with "--". Only the wechat and qq records keep them apart.
		assertEquals(Arrays.asList("wechat|" + title + "|" + content + "|" + link, "moments|" + title + " " + content + "|" + content + "|" + link,
				"weibo|" + title + "--" + content, "qq|" + title + "|" + content + "|" + link), shared);

		// After this clear, the three following screens each add exactly one record. The checks
		// read them as indices 0, 1 and 2 of one growing list.
		shared.clear();
		JSONObject news = call("information/platformAction!getSingleInfo.action", "platformId", "301").getJSONObject("result_info");
		NewsDetail detail = open(NewsDetail.class, new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class).putExtra("platformId", 301L));
		waitFor("news and picture", () -> text(detail, R.id.tv_news_title).equals(news.optString("title")) && ImageLoader.getInstance()
				.loadBitmap("http://www.service.example/information/platformAction!appImagesView.action?platformId=301") != null);
		share(() -> detail.findViewById(R.id.ib_right).performClick(), 0);
		link = "http://www.service.example/information/platformAction!platformInfoView.action?platformId=301";
		assertEquals("wechat|【示例】" + news.getString("title") + "|我正在看【" + news.getString("title") + "】分享给你，一起使用吧！  "
				+ link + "  |" + link, shared.get(0));

		LawyerFaceToFace meeting = open(LawyerFaceToFace.class, new Intent(RuntimeEnvironment.getApplication(), LawyerFaceToFace.class));
		share(() -> meeting.findViewById(R.id.ib_right).performClick(), 0);
		assertEquals("wechat|【示例应用】律师面对面服务|示例应用将根据案情为您推荐专业律师服务。|http://www.service.example/wap/facetoface.html", shared.get(1));

		CaseCommission commission = open(CaseCommission.class, new Intent(RuntimeEnvironment.getApplication(), CaseCommission.class));
		// On this screen, the right button opens a popup first. Its share button then opens the
		// dialog, so opening the dialog takes two taps.
		share(() -> {
			commission.findViewById(R.id.ib_right).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.bt_share_case_commission).performClick();
		}, 3);
		assertEquals("qq|【法务通】案件委托服务|法务通将根据案情为您推荐专业律师服务。|http://www.service.example/wap/entrust-con.html", shared.get(2));
	}
}
