/*
 * Robolectric tests of the app's start-up path and its main screen. leaveWelcome sets up the
 * Welcome activity, lets five seconds pass and returns the intent it started. The first test
 * follows Welcome to Guide, skips the guide into Main, then starts Welcome again to check that it
 * now goes straight to Main. The other tests use Main's tab fragments, found by the tags "0" for
 * home and "3" for mine: one checks which fragments show after the activity is recreated, the
 * other checks that fragments are kept across tab switches and that two presses of back close the
 * activity.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.idle;
import static com.jalvinor.legalcloud.AppTestSupport.next;
import static com.jalvinor.legalcloud.AppTestSupport.open;
import static com.jalvinor.legalcloud.AppTestSupport.seconds;
import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.jalvinor.legalcloud.AppTestSupport;
import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.ui.fragment.HomeFragment;
import com.jalvinor.legalcloud.ui.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {
	private Application app;

	@Before
	public void setUp() {
		// Runs before every test, ahead of fetching the application, so each test starts from the
		// state AppTestSupport.server() sets up.
		AppTestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** Welcome's animations run, then it starts the next screen and closes. */
	private Intent leaveWelcome() {
		ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
		// Welcome must have finished within these five seconds; if its animations run longer,
		// isFinishing is still false and the assertion fails.
		seconds(5);
		assertTrue(welcome.get().isFinishing());
		// getNextStartedActivity takes the intent off the shadow's queue, so each call of
		// leaveWelcome reads the intent its own Welcome started and not one left by an earlier
		// screen.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	@Test
	public void firstStartShowsGuideThenMainAndTheNextStartGoesStraightToMain() {
		Intent next = leaveWelcome();
		assertEquals(Guide.class.getName(), next.getComponent().getClassName());

		Guide guide = open(Guide.class, next);
		guide.findViewById(R.id.bt_skip_guide).performClick();
		// Skipping the guide must both start Main and close Guide, as the next assertion checks.
		Intent main = next(Main.class);
		assertTrue(guide.isFinishing());

		Main mainActivity = open(Main.class, main);
		// The home fragment is added under tag "0"; waiting for it makes sure Main has got through
		// its start before Welcome runs a second time.
		waitFor("home tab", () -> mainActivity.getSupportFragmentManager().findFragmentByTag("0") != null);

		// After the guide has been passed once, the same Welcome path now leads to Main and not to
		// Guide.
		next = leaveWelcome();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void mainRecreatedBySystemShowsOnlyTheChosenTab() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		// The home view is taken before recreate, so the wait below watches the first instance's
		// layout until all four home sections are shown.
		View home = controller.get().getSupportFragmentManager().findFragmentByTag("0").getView();
		// after process death no reply to the first screen is still in flight
		waitFor("home loaded", () -> home.findViewById(R.id.ll_home_layout_phone_unique).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.ll_home_layout_hot_recommend).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.ll_home_layout_enterprise_lawyer_serve).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.ll_home_layout_personal_lawyer_serve).getVisibility() == View.VISIBLE);
		// recreate rebuilds the activity and its fragment manager brings back every fragment it
		// held; picking the mine tab afterwards must leave the restored home fragment hidden too.
		controller.recreate();
		Main main = controller.get();
		((RadioButton) main.findViewById(R.id.rb_mine)).setChecked(true);
		idle();
		// Exactly one fragment may be visible, and it must be the MineFragment; the fragment's
		// toString is the failure message, so a failing run names the fragment that was wrong.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			assertEquals(f.toString(), f instanceof MineFragment, !f.isHidden());
	}

	@Test
	public void mainKeepsEachTabsFragmentAndBackTwiceWithinTwoSecondsExits() {
		Main main = open(Main.class, null);
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
		assertTrue(home instanceof HomeFragment);

		((RadioButton) main.findViewById(R.id.rb_mine)).setChecked(true);
		idle();
		// Tab fragments are tagged by tab index, here "3" for the mine tab; showing it must hide,
		// not remove, the home fragment.
		Fragment mine = main.getSupportFragmentManager().findFragmentByTag("3");
		assertTrue(mine instanceof MineFragment);
		assertTrue(home.isHidden());

		((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
		idle();
		// assertSame shows that going back to the home tab reuses the first HomeFragment instead
		// of creating a new one.
		assertSame(home, main.getSupportFragmentManager().findFragmentByTag("0"));
		assertFalse(home.isHidden());
		assertTrue(mine.isHidden());

		// The first back press only shows the app_exit toast; the second follows at once, well
		// inside two seconds, so it closes Main.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
