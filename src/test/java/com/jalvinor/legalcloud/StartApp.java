/*
 * A single Robolectric test that plays through the app's start. It launches Welcome with the
 * launcher intent, follows the screen Welcome starts to Guide, skips to Main and selects each of
 * the four tabs. After each step it draws the window into a PNG; native graphics mode makes these
 * real renderings.
 */
package com.jalvinor.legalcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.jalvinor.legalcloud.ui.Guide;
import com.jalvinor.legalcloud.ui.Main;
import com.jalvinor.legalcloud.ui.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start run (README): Robolectric plays the part of the phone. It starts the stand-in server, launches
 * Welcome as Android would, goes through Guide to Main, opens Main's four tabs and saves a screenshot of each
 * screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException {
		AppTestSupport.server();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Welcome welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
		save(welcome, "1-welcome");
		// Five seconds of looper time lets anything Welcome posted with a delay of up to five
		// seconds run; the screen it started is then read from the application's queue.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Guide guide = Robolectric.buildActivity(Guide.class, next).setup().get();
		save(guide, "2-guide");
		// the first picture-file decode sets up native graphics; on ImageLoader's worker threads at once it can abort the JVM
		BitmapFactory.decodeFile("target/screens/2-guide.png");
		guide.findViewById(R.id.bt_skip_guide).performClick();

		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		int[] tabs = {R.id.rb_home, R.id.rb_product, R.id.rb_news, R.id.rb_mine};
		String[] names = {"3-home", "4-products", "5-news", "6-mine"};
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) main.findViewById(tabs[i])).setChecked(true);
			// let the tab load its lists from the server and its pictures
			long end = System.currentTimeMillis() + 3000;
			// A wall-clock wait that drains the looper every 50ms, so network and picture replies
			// from worker threads are shown before the screenshot.
			while (System.currentTimeMillis() < end) {
				AppTestSupport.idle();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt ends the test early and leaves the later screenshots unsaved.
					return;
				}
			}
			save(main, names[i]);
		}
	}

	private static void save(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// Sized to the decor view as laid out by setup(), which is the whole window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/screens/" + name + ".png");
	}
}
