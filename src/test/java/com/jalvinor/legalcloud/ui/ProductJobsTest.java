/*
 * Tests the product screens against the server prepared in setUp. That covers the products tab's
 * package and goods lists, the field filter, the limited-time offers, and the goods and package
 * details. Each job first asks the server directly through call for the data it expects. It then
 * opens Main on a tab with openTab, waits for the fragment through fragment, and compares list
 * texts gathered by rows. offline changes the server URL property so that a second start must show
 * cached lists. open checks that a started intent targets the expected screen before building it.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.seconds;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.SeckillAdapter;
import com.jalvinor.legalcloud.adapter.SpecialLawAdapter;
import com.jalvinor.legalcloud.http.ServerUrl;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ServiceCard;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.model.ServicePackage;
import com.jalvinor.legalcloud.ui.fragment.GoodsListFragment;
import com.jalvinor.legalcloud.ui.fragment.PackageListFragment;
import com.jalvinor.legalcloud.ui.fragment.ProductFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The products tab, the field filter, the limited-time offers and the goods and package details. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	@Before
	public void setUp() {
		// The server is prepared before any screen or direct call needs it.
		server();
	}

	// ---- helpers (also used by the home and news tests)

	static JSONObject call(String path, String... keysAndValues) throws Exception {
		// keysAndValues alternate key and value, so ("a","1","b","2") becomes {a=1, b=2}; an odd
		// count throws on the missing value.
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			p.put(keysAndValues[i], keysAndValues[i + 1]);
		// The server answers with JSON text, parsed here so callers can walk result_info.
		return new JSONObject(server().call(path, p));
	}

	/** The values of one key in each object of an array. */
	static List<String> values(JSONArray array, String key) {
		// A missing key gives an empty string through optString, so the list keeps the same length
		// as the array.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
			out.add(array.optJSONObject(i).optString(key));
		return out;
	}

	static Main openTab(int radio) {
		// setup runs the activity through create, start and resume. Checking the radio button
		// switches tabs, and idle lets the resulting fragment work run.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((RadioButton) main.findViewById(radio)).setChecked(true);
		idle();
		return main;
	}

	static <T extends Fragment> T fragment(Main main, Class<T> type) {
		// Waits for both the fragment and its view, since both appear only after pending work
		// runs.
		waitFor(type.getSimpleName(), () -> find(main, type) != null && find(main, type).getView() != null);
		return find(main, type);
	}

	/**
	 * The first fragment of the requested type wins, and the result is null until the manager
	 * holds one.
	 */
	private static <T extends Fragment> T find(Main main, Class<T> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	/** The texts of one view in each row of a list (header and footer rows left out). */
	static List<String> rows(ListView list, int textId) {
		List<String> out = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// Starts after the header rows and stops before the footer rows. With 1 header, 5 items
		// and 1 footer, positions 1 to 5 are read; a null adapter gives an empty list.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++)
			out.add(text(adapter.getView(i, null, list), textId));
		return out;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Taps row i (header rows not counted). */
	static void tapRow(ListView list, int i) {
		// performItemClick expects an adapter position, so header rows are added: with one header,
		// row 0 is position 1.
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static Intent next() {
		// Each call takes the next started intent off the queue, so calls must follow their taps
		// in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails when the intent targets another screen, which catches a tap that opened the wrong
		// activity.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the steps with the app's server out of reach. */
	static void offline(Runnable steps) {
		String url = System.getProperty(ServerUrl.PROPERTY);
		// ServerUrl's property now points at a local port, so every request made inside steps goes
		// there instead of to the server.
		System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:9");
		try {
			steps.run();
		} finally {
			// The finally restores the URL even when an assertion inside steps fails, so later
			// tests reach the server again.
			System.setProperty(ServerUrl.PROPERTY, url);
		}
	}

	private static ListView list(Fragment f, int id) {
		return (ListView) f.getView().findViewById(id);
	}

	/** Goes through the filter screens as the user does and hands their answer back to the products tab. */
	private static void filter(Main main, int groupButton, String category) {
		ProductFragment products = fragment(main, ProductFragment.class);
		View screen = products.getView().findViewById(R.id.bt_right);
		// The filter entry must be visible on the products tab before it is tapped.
		assertEquals(View.VISIBLE, screen.getVisibility());
		screen.performClick();
		// Results between screens are not delivered on their own here. Each startActivityForResult
		// is captured and its result is fed back by hand with receiveResult.
		ShadowActivity.IntentForResult toGrade01 = shadowOf(main).getNextStartedActivityForResult();
		GoodsScreenGrade01 grade01 = open(GoodsScreenGrade01.class, toGrade01.intent);
		grade01.findViewById(groupButton).performClick();
		// A null category means the group button answers at once, with no second screen.
		if (category != null) {
			ShadowActivity.IntentForResult toGrade02 = shadowOf(grade01).getNextStartedActivityForResult();
			// The second screen must be started with request code 507.
			assertEquals(507, toGrade02.requestCode);
			GoodsScreenGrade02 grade02 = open(GoodsScreenGrade02.class, toGrade02.intent);
			ListView categories = (ListView) grade02.findViewById(R.id.lv_screen02);
			waitFor("categories", () -> rows(categories, R.id.tv_content).contains(category));
			// The category row is found by its text rather than a fixed position, so the test does
			// not depend on the order of categories.
			tapRow(categories, rows(categories, R.id.tv_content).indexOf(category));
			assertTrue(grade02.isFinishing());
			// grade02's result goes to grade01 first; grade01 then finishes and hands its own
			// result to main.
			shadowOf(grade01).receiveResult(toGrade02.intent, shadowOf(grade02).getResultCode(), shadowOf(grade02).getResultIntent());
		}
		assertTrue(grade01.isFinishing());
		shadowOf(main).receiveResult(toGrade01.intent, shadowOf(grade01).getResultCode(), shadowOf(grade01).getResultIntent());
		// idle lets the products tab act on the result and start its load.
		idle();
	}

	// ---- jobs

	@Test
	public void productsTabListsTheServersPackagesAndGoodsAndKeepsThemForTheNextStart() throws Exception {
		// The expected names come straight from the server, packages with saleType 1 and goods
		// with serverObj and serverField both 0.
		List<String> packNames = values(call("product/wappack!appPackList.action", "saleType", "1").getJSONArray("result_info"), "packName");
		List<String> goodsNames = values(call("product/wapgoods!appGoodsList.action", "serverObj", "0", "serverField", "0")
				.getJSONObject("result_info").getJSONArray("goods_list"), "goodsName");

		Main main = openTab(R.id.rb_product);
		ListView packages = list(fragment(main, PackageListFragment.class), R.id.lv_coupon_package);
		ListView goods = list(fragment(main, GoodsListFragment.class), R.id.lv_special_law);
		// Both lists must match the server names in order, so a missing, extra or reordered row
		// fails.
		waitFor("both lists", () -> rows(packages, R.id.tv_product_title).equals(packNames)
				&& rows(goods, R.id.tv_product_title).equals(goodsNames));
		// Each price is shown as ￥, the float value and /份.
		assertEquals("￥599.0/份", rows(packages, R.id.tv_product_price).get(0));
		assertEquals("￥199.0/份", rows(goods, R.id.tv_product_price).get(0));

		// The next start, with the server out of reach, shows both lists from the cache.
		offline(() -> {
			Main again = openTab(R.id.rb_product);
			assertEquals(packNames, rows(list(fragment(again, PackageListFragment.class), R.id.lv_coupon_package), R.id.tv_product_title));
			assertEquals(goodsNames, rows(list(fragment(again, GoodsListFragment.class), R.id.lv_special_law), R.id.tv_product_title));
		});
	}

	@Test
	public void filterByFieldNarrowsTheGoodsAndAllClearsIt() throws Exception {
		// The server's own filtered answer is fetched first and must be the single goods the
		// filter is expected to leave.
		List<String> contracts = values(call("product/wapgoods!appGoodsList.action", "serverObj", "0", "serverField", "12")
				.getJSONObject("result_info").getJSONArray("goods_list"), "goodsName");
		assertEquals(Arrays.asList("律师函"), contracts);

		Main main = openTab(R.id.rb_product);
		ListView goods = list(fragment(main, GoodsListFragment.class), R.id.lv_special_law);
		// Five goods unfiltered is the baseline that the filter narrows and the all choice
		// restores.
		waitFor("goods", () -> rows(goods, R.id.tv_product_title).size() == 5);
		((ViewPager) fragment(main, ProductFragment.class).getView().findViewById(R.id.vp_product)).setCurrentItem(1);
		idle();

		filter(main, R.id.bt_screen01_company, "合同纠纷");
		waitFor("filtered goods", () -> rows(goods, R.id.tv_product_title).equals(contracts));
		// The next start has no filter, so the cache it reads holds all goods.
		offline(() -> assertEquals(5, rows(list(fragment(openTab(R.id.rb_product), GoodsListFragment.class), R.id.lv_special_law),
				R.id.tv_product_title).size()));

		// The all button answers without a category screen and clears the filter back to five
		// goods.
		filter(main, R.id.bt_screen01_all, null);
		waitFor("all goods", () -> rows(goods, R.id.tv_product_title).size() == 5);
	}

	@Test
	public void offersListTheSeckillPackagesWithCountdownsAndATapOpensThePackage() throws Exception {
		// The offers screen must show exactly the packages the server returns for saleType 2.
		JSONArray offers = call("product/wappack!appPackList.action", "saleType", "2").getJSONArray("result_info");

		Main main = openTab(R.id.rb_home);
		main.findViewById(R.id.bt_seckill_product).performClick();
		SeckillProduct seckill = open(SeckillProduct.class, next());
		ListView list = (ListView) seckill.findViewById(R.id.lv_seckill_product);
		waitFor("offers", () -> rows(list, R.id.tv_seckill_title).equals(values(offers, "packName")));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// idle lets the row's countdown write its first text before it is read.
		idle();
		// Casting to float gives the same text the row shows, such as 599.0 for a double of 599.
		assertEquals("￥" + (float) offers.getJSONObject(0).getDouble("salePrice"), text(row, R.id.tv_seckill_price));
		assertEquals("原价:￥" + (float) offers.getJSONObject(0).getDouble("marketPrice"), text(row, R.id.tv_seckill_market_price));
		// The hour may read 10 or 11, so a countdown that crosses an hour mark during the test
		// still matches.
		assertTrue(text(row, R.id.tv_seckill_time), text(row, R.id.tv_seckill_time).matches("剩余时间:01天1[01]:\\d\\d:\\d\\d"));

		tapRow(list, 0);
		PackageDetail detail = open(PackageDetail.class, next());
		waitFor("package", () -> text(detail, R.id.tv_package_name).equals(offers.optJSONObject(0).optString("packName")));
		// The detail opened from an offer also shows a remaining time of at least one day.
		assertTrue(text(detail, R.id.tv_package_time).startsWith("剩余时间:01天"));
	}

	@Test
	public void goodsDetailShowsTheChosenGoodsAndBuyOpensOrderWithIt() throws Exception {
		Main main = openTab(R.id.rb_product);
		ListView goods = list(fragment(main, GoodsListFragment.class), R.id.lv_special_law);
		waitFor("goods", () -> rows(goods, R.id.tv_product_title).contains("律师函"));
		// Taps by the title's index so the test does not depend on list order.
		tapRow(goods, rows(goods, R.id.tv_product_title).indexOf("律师函"));
		GoodsDetail detail = open(GoodsDetail.class, next());
		assertEquals("律师函", text(detail, R.id.tv_goods_title));
		assertEquals("￥499.0/份", text(detail, R.id.tv_goods_price));
		assertEquals("提交需求|律师起草|寄送律师函", text(detail, R.id.tv_goods_step01) + "|"
				+ text(detail, R.id.tv_goods_step02) + "|" + text(detail, R.id.tv_goods_step03));
		// Each scope name follows an image span shown as the object character; runs of spaces are
		// squeezed to one before comparing.
		assertEquals("适用范围: ￼ 企业 ￼ 个人 ￼ 全国 ", text(detail, R.id.tv_goods_range).replaceAll(" +", " "));
		assertEquals("服务形式:  律师函", text(detail, R.id.tv_goods_type));
		assertEquals("有效期限:  1月", text(detail, R.id.tv_goods_age_limit));
		assertEquals("其他说明:  律师函以快递寄出，寄送费用已含在价格内。", text(detail, R.id.tv_goods_others));

		detail.findViewById(R.id.bt_purchase).performClick();
		Intent order = next();
		assertEquals(Order.class.getName(), order.getComponent().getClassName());
		// Goods open Order with product_type 1, while the package test expects 2.
		assertEquals(1, order.getIntExtra("product_type", 0));
		assertEquals(102, ((ServiceDetail) order.getSerializableExtra("product")).getImageId());

		// From an order line only the id is known: the goods come from the server.
		GoodsDetail fromOrder = open(GoodsDetail.class, new Intent(main, GoodsDetail.class).putExtra("goods_id", 104L));
		waitFor("goods 104", () -> text(fromOrder, R.id.tv_goods_title).equals("律师面谈"));
		assertEquals("产品规格:  1次", text(fromOrder, R.id.tv_goods_copies));
	}

	@Test
	public void packageDetailShowsThePackageItsGoodsAndAgeChoiceAndBuyOpensOrder() throws Exception {
		Main main = openTab(R.id.rb_product);
		ListView packages = list(fragment(main, PackageListFragment.class), R.id.lv_coupon_package);
		waitFor("packages", () -> rows(packages, R.id.tv_product_title).contains("个人律云卡3年"));
		tapRow(packages, rows(packages, R.id.tv_product_title).indexOf("个人律云卡3年"));
		PackageDetail detail = open(PackageDetail.class, next());
		ListView goods = (ListView) detail.findViewById(R.id.lv_package_goods);
		waitFor("package 112", () -> text(detail, R.id.tv_package_name).equals("个人律云卡3年"));
		assertEquals("￥980.0", text(detail, R.id.tv_package_price));
		assertEquals(Arrays.asList("电话咨询", "律师面谈"), rows(goods, R.id.tv_pkg_bill_name));
		assertEquals(Arrays.asList("不限次", "3次"), rows(goods, R.id.tv_pkg_bill_copies));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_package_time).getVisibility());
		// The three-year package opens with the three-year choice checked and no countdown shown.
		assertTrue(((RadioButton) detail.findViewById(R.id.rb_age_limit_three)).isChecked());

		// The one-year choice loads the same card's one-year package.
		((RadioButton) detail.findViewById(R.id.rb_age_limit_one)).setChecked(true);
		waitFor("package 109", () -> text(detail, R.id.tv_package_name).equals("个人律云卡1年"));

		detail.findViewById(R.id.bt_package_buy).performClick();
		Intent order = next();
		assertEquals(Order.class.getName(), order.getComponent().getClassName());
		assertEquals(2, order.getIntExtra("product_type", 0));
		assertEquals(109, ((ServiceCard) order.getSerializableExtra("product")).getGoodsId());

		// From an order line only the id is known; a package without variants has no age choice.
		PackageDetail fromOrder = open(PackageDetail.class, new Intent(main, PackageDetail.class).putExtra("package_id", 201L));
		waitFor("package 201", () -> text(fromOrder, R.id.tv_package_name).equals("企业法务套餐"));
		// A package with no variants hides the whole age-choice group.
		assertEquals(View.GONE, fromOrder.findViewById(R.id.rg_age_limit).getVisibility());
	}

	@Test
	public void goodsTheServerDoesNotHoldShowItsMessageAndNoGoodsCloses() {
		GoodsDetail detail = open(GoodsDetail.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetail.class)
				.putExtra("goods_id", 999L));
		// The server's message for unknown goods 999 appears as a toast, and the detail frame
		// stays hidden.
		waitFor("the server's answer", () -> "该服务不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, detail.findViewById(R.id.fl_goods_detail).getVisibility());
		// Opened with neither goods nor id, the detail closes at once.
		assertTrue(open(GoodsDetail.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetail.class)).isFinishing());
	}

	// ---- rules the jobs rest on

	@Test
	public void scopeShowsTheNamesOfTheFirstThreeCodesOnly() throws Exception {
		JSONObject reply = call("product/wapgoods!appGoodsList.action", "serverObj", "0", "serverField", "0");
		// 99 names nothing but still takes one of the three places, so 15 is not shown.
		JSONArray goods = reply.getJSONObject("result_info").getJSONArray("goods_list");
		// The scopes of the first two goods are changed in the parsed reply before the adapter is
		// built, so the rule is tested without changing the server.
		goods.getJSONObject(0).put("serviceScope", "99,4,8,15");
		goods.getJSONObject(1).put("serviceScope", "");
		SpecialLawAdapter adapter = new SpecialLawAdapter(ResponseParser.parseCategoryPack(reply), RuntimeEnvironment.getApplication());
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		assertEquals("适用范围: ￼ 企业 ￼ 个人 ", text(row, R.id.tv_goods_range).replaceAll(" +", " "));
		assertEquals("", text(adapter.getView(1, row, parent), R.id.tv_goods_range)); // a reused row keeps no scopes
	}

	@Test
	public void countdownTextShowsDaysThenHoursMinutesAndSecondsInTwoDigits() {
		Activity activity = Robolectric.buildActivity(SeckillProduct.class).setup().get();
		ServicePackage pack = new ServicePackage();
		// 90061000 ms is 90061 s = 86400 + 3600 + 60 + 1, which is 1 day, 1 hour, 1 minute and 1
		// second. The extra 500 ms keeps the first tick from rounding down to 00 seconds.
		pack.setEndTime(System.currentTimeMillis() + 90061000L + 500);
		ServicePackage ended = new ServicePackage();
		// An end time one second in the past is a sale that has already ended.
		ended.setEndTime(System.currentTimeMillis() - 1000);
		SeckillAdapter adapter = new SeckillAdapter(new ArrayList<>(Arrays.asList(pack, ended)), activity);
		View row = adapter.getView(0, null, new ListView(activity));
		// idle runs the first countdown tick so the text is set before it is read.
		idle();
		assertEquals("剩余时间:01天01:01:01", text(row, R.id.tv_seckill_time));

		// The row reused for an ended sale shows no time, and the earlier countdown no longer writes to it.
		adapter.getView(1, row, new ListView(activity));
		// Two seconds pass, long enough for the old countdown to have written into the reused row
		// had it still been running.
		seconds(2);
		assertEquals("", text(row, R.id.tv_seckill_time));
	}
}
