/*
 * Tests of the launch path. The splash screen fetches catalogues and stores banner paths, then
 * opens the guide on first run or MainActivity once the guide flag is set. It stays put with a
 * toast when the server or the network is missing.
 */
package com.lanvibex.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvibex.main.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@After
	public void tearDown() throws Exception {
		// settle, then start again: a test that stopped the server leaves it running and reset to
		// the seed for the next test.
		Backend.settle();
		Backend.start();
	}

	@Test
	public void launcherFetchesCataloguesThenOpensGuideThenMain() throws Exception {
		Backend.start();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Backend.waitUntil(() -> splash.isFinishing());
		// A banner image path that the splash stored in preferences from the server's catalogue.
		assertEquals("img/banner1.png", PrefUtils.getString(splash, "videoimg1", ""));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		guide.findViewById(R.id.bt_submit).performClick();
		// Tapping the button records that the guide was seen, which sends later launches straight
		// to MainActivity.
		assertTrue(PrefUtils.getBoolean(guide, "is_user_guide_showed", false));
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Backend.waitUntil(() -> true);
		// Prints the main screen as text for whoever reads the test output; nothing is asserted on
		// it.
		System.out.println(MainScreen.describe(main));
	}

	@Test
	public void guideIsShownOnceOnly() throws Exception {
		Backend.start();
		PrefUtils.setBoolean(RuntimeEnvironment.getApplication(), "is_user_guide_showed", true);
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Backend.waitUntil(() -> splash.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withTheServerDownTheLauncherToastsAndStays() throws Exception {
		Backend.stop();
		assertToastsAndStays();

		// the categories come, but the device has no network for their lists
		Backend.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Clears the toast from the first half, so the wait below needs a new one.
		ShadowToast.reset();
		assertToastsAndStays();
	}

	private static void assertToastsAndStays() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Backend.waitUntil(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		// A short pause and another idle give any delayed navigation time to run before checking
		// that none happened.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
