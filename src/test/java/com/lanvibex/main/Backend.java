package com.lanvibex.main;

import android.os.Looper;

import com.lanvibex.backend.BackendServer;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend on the port the app's proxy setting names (pom: backend.port), reset to
 * its seed for each test, and a wait for the app's background work.
 */
public class Backend {
	private static BackendServer server;

	public static BackendServer start() throws Exception {
		if (server == null) {
			server = new BackendServer(Integer.getInteger("http.proxyPort"), new File("stubs/backend/seed.xml"));
			server.start();
		}
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (background tasks run on their own threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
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
