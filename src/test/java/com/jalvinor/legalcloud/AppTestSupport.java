package com.jalvinor.legalcloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvinor.legalcloud.http.ServerUrl;
import com.jalvinor.legalcloud.server.StandInServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server once for the test JVM and points the app at it; waits for replies.
 */
public final class AppTestSupport {
	private static StandInServer server;

	private AppTestSupport() {
	}

	public static synchronized StandInServer server() {
		if (server == null) {
			try {
				server = StandInServer.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty(ServerUrl.PROPERTY, server.getUrl());
		return server;
	}

	/** Runs what is due on the main looper, including delayed posts that are due by now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets worker threads (network, upload) finish while the main looper runs, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle();
		}
	}
}
