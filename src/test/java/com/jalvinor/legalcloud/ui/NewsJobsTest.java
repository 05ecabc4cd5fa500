/*
 * Tests for the news tab. Page one's first three items fill the gallery and the rest fill the
 * list. The footer appends page two, a refresh starts again at page one, and page one is still
 * shown after a failed refresh. Other tests check the detail screen: title, source, time, a body
 * with an inline image, and a header picture that is cached and opened full screen. A news item
 * can be reached from the gallery, a list row or a push intent. The last four tests check the
 * rules these jobs rest on: the gallery wraps around, a cut-off download caches nothing, and the
 * picture's zoom limit and rotation.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.call;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.fragment;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.next;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.offline;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.open;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.openTab;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.rows;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.tapRow;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.text;
import static com.jalvinor.legalcloud.ui.ProductJobsTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ServerUrl;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.Contact;
import com.jalvinor.legalcloud.ui.fragment.NewsFragment;
import com.jalvinor.legalcloud.views.ExpandListView;
import com.jalvinor.legalcloud.views.GalleryAdapter;
import com.jalvinor.legalcloud.views.MyGallery;
import com.jalvinor.legalcloud.views.PannableImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

/** Legal news: the gallery and the paged list, a news item and its picture shown full screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Before
	public void setUp() {
		server();
	}

	private static JSONArray page(int n) throws Exception {
		// The same paged endpoint the tab calls, so the expected titles follow the server's data.
		return call("information/platformAction!getLawInformationList.action", "page", String.valueOf(n)).getJSONArray("result_info");
	}

	private static ListView newsList(Main main) {
		return (ListView) fragment(main, NewsFragment.class).getView().findViewById(R.id.lv_news);
	}

	/** The gallery sits in the list's second header (the first is the pull-to-refresh one). */
	private static MyGallery gallery(ListView list) {
		// For a header position, the list's adapter hands back the header view itself. So the
		// gallery found here is the one on screen.
		return (MyGallery) list.getAdapter().getView(1, null, list).findViewById(R.id.gallery_news_ad);
	}

	private static List<String> galleryTitles(MyGallery gallery) {
		// Pages with no child are skipped. The tests compare the titles as a set, because the
		// gallery's child order need not match the page order.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < gallery.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) gallery.getChildAt(i);
			if (page.getChildCount() > 0)
				out.add(text(page.getChildAt(0), R.id.tv_news_content));
		}
		return out;
	}

	private static void touch(View view, int action, float x) {
		// A single-pointer event at height 50. Its down time and event time are both now.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0));
	}

	@Test
	public void newsTabShowsThreeItemsInTheGalleryAndPagesTheRestKeepingPageOneForTheNextStart() throws Exception {
		List<String> first = values(page(1), "title"), second = values(page(2), "title");
		// For example, if page one holds 10 titles, the gallery takes the first 3 and the list
		// shows the other 7.
		List<String> listed = new ArrayList<>(first.subList(3, first.size()));

		ListView list = newsList(openTab(R.id.rb_news));
		waitFor("page 1", () -> rows(list, R.id.tv_news_content).equals(listed));
		assertEquals(new HashSet<>(first.subList(0, 3)), new HashSet<>(galleryTitles(gallery(list))));

		// "More" below the list appends page 2; refreshing starts again at page 1.
		list.getAdapter().getView(list.getAdapter().getCount() - list.getFooterViewsCount(), null, list).performClick();
		List<String> both = new ArrayList<>(listed);
		both.addAll(second);
		waitFor("page 2", () -> rows(list, R.id.tv_news_content).equals(both));
		((ExpandListView) list).startRefresh();
		waitFor("page 1 again", () -> rows(list, R.id.tv_news_content).equals(listed));

		offline(() -> {
			((ExpandListView) list).startRefresh();
			waitFor("the failed refresh to end", () -> !((ExpandListView) list).isRefreshing());
			// The tab is opened again after the failed refresh. It still shows page one's list and
			// gallery, the last content that loaded.
			ListView cached = newsList(openTab(R.id.rb_news));
			assertEquals(listed, rows(cached, R.id.tv_news_content));
			assertEquals(new HashSet<>(first.subList(0, 3)), new HashSet<>(galleryTitles(gallery(cached))));
		});
	}

	@Test
	public void newsItemShowsTitleSourceTimeBodyWithImagesAndItsPictureOpensFullScreen() throws Exception {
		Main main = openTab(R.id.rb_news);
		ListView list = newsList(main);
		waitFor("news", () -> rows(list, R.id.tv_news_content).size() > 0);

		// A tap on the gallery opens the item it shows.
		MyGallery gallery = gallery(list);
		touch(gallery, MotionEvent.ACTION_DOWN, 100);
		// Down and up at the same x, with no move in between, register as a tap rather than a
		// swipe.
		touch(gallery, MotionEvent.ACTION_UP, 100);
		Intent fromGallery = next();
		Contact item = (Contact) fromGallery.getSerializableExtra("newsbean");
		// getWebsite carries the item's platformId. It must be one of page one's first three, the
		// items the gallery holds.
		assertTrue(values(page(1), "platformId").subList(0, 3).contains(item.getWebsite()));
		JSONObject held = call("information/platformAction!getSingleInfo.action", "platformId", item.getWebsite()).getJSONObject("result_info");
		NewsDetail detail = open(NewsDetail.class, fromGallery);
		assertEquals(held.getString("title"), text(detail, R.id.tv_news_title));
		assertEquals("来源: " + held.getString("source_name"), text(detail, R.id.tv_news_srouce));
		assertEquals("发布时间: " + held.getString("publish_time"), text(detail, R.id.tv_news_time));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_news_pic).getVisibility());
		TextView body = (TextView) detail.findViewById(R.id.tv_news_content);
		// The regex keeps the text of a body that starts with one tag-free paragraph. For example
		// "<p>abc</p><img …>" becomes "abc". A body that does not match is left whole.
		assertTrue(body.getText().toString().startsWith(held.getString("body_content").replaceAll("^<p>([^<]*)</p>.*$", "$1")));
		// Exactly one image span must exist, and its drawable must have loaded.
		waitFor("the body's image", () -> ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class).length == 1
				&& ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0].getDrawable() != null);

		String header = "http://www.service.example/information/platformAction!appImagesView.action?platformId=" + item.getWebsite();
		// The picture screen is handed a cache path, so the header image must be on disk before
		// the tap.
		waitFor("header image", () -> ImageLoader.getInstance().getCacheFile(header).exists());
		detail.findViewById(R.id.iv_news_pic).performClick();
		Intent picture = next();
		assertEquals(ImageLoader.getInstance().getCacheFile(header).getPath(), picture.getStringExtra("path"));
		DisplayPicture full = open(DisplayPicture.class, picture);
		assertTrue(((PannableImageView) ((ImageSwitcher) full.findViewById(R.id.photo_switcher)).getCurrentView()).getDrawable() != null);

		// From the list (its header rows open nothing), and from a push message that only names the item.
		list.performItemClick(null, 0, 0);
		// Row 0 of the data is page one's fourth item, because the first three went to the
		// gallery.
		tapRow(list, 0);
		assertEquals(page(1).getJSONObject(3).getString("platformId"), ((Contact) next().getSerializableExtra("newsbean")).getWebsite());
		String pushedTitle = call("information/platformAction!getSingleInfo.action", "platformId", "302").getJSONObject("result_info").getString("title");
		// share before the item has loaded does nothing
		offline(() -> open(NewsDetail.class, new Intent(main, NewsDetail.class).putExtra("platformId", 302L)).findViewById(R.id.ib_right).performClick());
		// Main is started with push_from and only a platformId. It goes on to open NewsDetail,
		// whose intent next() picks up.
		Robolectric.buildActivity(Main.class, new Intent(main, Main.class).putExtra("push_from", 1).putExtra("platformId", 302L)).setup();
		NewsDetail pushed = open(NewsDetail.class, next());
		waitFor("item 302", () -> text(pushed, R.id.tv_news_title).equals(pushedTitle));
	}

	// ---- rules the jobs rest on

	@Test
	public void galleryWrapsAroundBothWays() {
		MyGallery gallery = new MyGallery(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
		gallery.setAdapter(new GalleryAdapter(new ArrayList<>(), gallery)); // an empty list is asked for no item
		ArrayList<Contact> news = new ArrayList<>();
		for (int i = 0; i < 3; i++)
			news.add(new Contact());
		gallery.setAdapter(new GalleryAdapter(news, gallery));
		List<Integer> shown = new ArrayList<>();
		// Each change of the shown item appends its index.
		gallery.setOnItemChanged(shown::add);
		gallery.showPrevious();
		gallery.showPrevious();
		gallery.showPrevious();
		gallery.showNext();
		// Starting at 0 with three items, each showPrevious reports (index + 1) mod 3, giving 1,
		// 2, 0. showNext then steps back to 2.
		assertEquals(Arrays.asList(1, 2, 0, 2), shown);
	}

	@Test
	public void aPictureCutOffMidwayLeavesNothingInTheCache() throws Exception {
		String url = "http://img.news.example/cut.png";
		// Any cache file present afterwards can only come from this download.
		ImageLoader.getInstance().getCacheFile(url).delete();
		// Port 0 takes a free port. A backlog of 1 is enough, since only one connection is served.
		try (ServerSocket listen = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// While the property is set, the loader's requests go to this socket. The finally
			// block calls server() to restore the usual one for later tests.
			System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:" + listen.getLocalPort());
			new Thread(() -> {
				try (Socket s = listen.accept()) { // a chunk of 1024 bytes announced, 4 sent, then the line drops
					// The request is read before the answer is written, so the client has finished
					// sending first.
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n\u0089PNG".getBytes(StandardCharsets.ISO_8859_1));
				} catch (IOException ignored) {
				}
			}).start();
			// downloadBitmap is not reachable from here, so it is called through reflection.
			Method download = ImageLoader.class.getDeclaredMethod("downloadBitmap", String.class, int.class, int.class);
			download.setAccessible(true);
			// A body cut off midway yields no bitmap.
			assertNull(download.invoke(ImageLoader.getInstance(), url, 100, 100));
		} finally {
			server();
		}
		assertFalse(ImageLoader.getInstance().getCacheFile(url).exists());
	}

	@Test
	public void pictureZoomStopsAtItsLimitAndRotatesAQuarterTurnPerTap() throws Exception {
		File png = File.createTempFile("picture", ".png");
		// A 400 by 200 image makes each quarter turn show up as a change of width.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		DisplayPicture screen = open(DisplayPicture.class, new Intent(RuntimeEnvironment.getApplication(), DisplayPicture.class)
				.putExtra("path", png.getPath()));
		ImageSwitcher switcher = (ImageSwitcher) screen.findViewById(R.id.photo_switcher);
		// Gives the switcher a second of looper time to decode the file and show it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PannableImageView view = (PannableImageView) switcher.getCurrentView();

		// Two fingers 100 px apart spread to 10000 px: the zoom stops at the view's maximum.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		// The fingers start 100 px apart and spread to 10000, a factor of 100. That is far beyond
		// any sensible maximum, so the scale should stop at the maximum.
		view.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 10000));
		idle();
		// Requiring a maximum above 1 makes reaching it a real zoom rather than the starting
		// scale.
		assertTrue(view.getMaxScale() > 1);
		assertEquals(view.getMaxScale(), view.getScale(), 0.01f);

		// Each tap turns the picture a quarter (the switcher shows it on its next page).
		assertEquals(400, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		for (int turn = 1; turn <= 4; turn++) {
			screen.findViewById(R.id.ib_rotate).performClick();
			// The width swaps on each turn: 200 after turns 1 and 3, and 400 after turns 2 and 4.
			assertEquals(turn % 2 == 1 ? 200 : 400, screen.bitmap.getWidth());
		}
	}

	private static MotionEvent pinch(long downTime, int action, float distance) {
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		props[1].id = 1;
		coords[0].x = 100;
		coords[0].y = 100;
		coords[1].x = 100 + distance;
		coords[1].y = 100;
		// Two pointers, with ids 0 and 1, sit on the same y. The second is distance px to the
		// right of the first. The given action is used as it is, with the shared down time and the
		// current event time.
		return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
