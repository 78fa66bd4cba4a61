/*
 * Shared test support: the backend server's lifecycle, launching the app and logging in through
 * real activities, list gestures driven by synthetic touch and scroll events, and polling waits.
 * Each helper idles the main looper itself so that posted work runs, while background tasks run on
 * their own threads. start must come before any helper that talks to the server.
 */
package com.lanvibex.main;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lanvibex.backend.BackendServer;
import com.lanvibex.main.activity.LoginActivity;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.view.RefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend on the port the app's proxy setting names (pom: backend.port), reset to
 * its seed for each test, the app's start, the user's list gestures, and a wait for the app's
 * background work.
 */
public class Backend {
	/**
	 * One server per JVM, kept across tests; only stop clears it.
	 */
	private static BackendServer server;

	public static BackendServer start() throws Exception {
		if (server == null) {
			// The port comes from the http.proxyPort system property, and the seed file is read
			// relative to the working directory.
			server = new BackendServer(Integer.getInteger("http.proxyPort"), new File("stubs/backend/seed.xml"));
			server.start();
		}
		// one external storage, as on a device, whichever test first reads a path on it
		ShadowEnvironment.setExternalStorageDirectory(new File("target/sdcard").getAbsoluteFile().toPath());
		// reset runs on every call, the first one included, so each test begins from the seed
		// data.
		server.reset();
		return server;
	}

	public static void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Starts the app from its launcher and waits until every category's first page is stored. */
	public static void launchApp() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> splash.isFinishing());
		waitUntil(() -> {
			// A fresh handle is opened for each poll and closed at once, so repeated polls keep no
			// database open.
			DatabaseImp db = new DatabaseImp(splash).open();
			// Only the 3dvr category is checked; once it has stored rows the wait ends.
			boolean done = !db.getClassTypeData("3dvr").isEmpty();
			db.close();
			return done;
		});
	}

	/** Logs the seeded user in through the login screen. */
	public static void logIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_passw)).setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		waitUntil(() -> login.isFinishing());
	}

	/** The user's pull-down on a RefreshListView, from its top. */
	public static void pullDown(ListView list) throws Exception {
		list.setSelection(0);
		// Lets the selection settle, so the gesture begins with the first row in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// From y 10 to y 600: a 590 px drag down within 20 ms of event time.
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
		// the refreshing header closes again when the list has its new rows
		final View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		waitUntil(() -> header.getPaddingTop() < 0);
	}

	/** The user scrolls a RefreshListView to its end and lets go. */
	public static void loadMore(final RefreshListView list) throws Exception {
		waitUntil(() -> {
			// Scrolled again on each poll, since rows may still be arriving and the count may
			// grow.
			list.setSelection(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return list.getLastVisiblePosition() == list.getCount() - 1;
		});
		// Delivers the idle scroll state by hand, as the end of a real scroll would.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Rows of the adapter a RefreshListView wraps with its header and footer. */
	public static int rowCount(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Lets the work a test started in the background (image loads) end inside that test, so that
	 * nothing of it reaches the views of an old test while Robolectric sets up the next one.
	 */
	public static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds (background tasks run on their own threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling before each check runs whatever background results have been posted to the
			// main thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}
}
