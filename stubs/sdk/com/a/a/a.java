// Stand-in for the analytics SDK the app calls under the obfuscated name com.a.a.a.
// Every call is a no-op; nothing is recorded or sent.
package com.a.a;

import android.app.Activity;
import android.content.Context;

public class a {

	/** Log switch, set from MyApp.isDebug. */
	public static boolean a;

	/** Start of the session (given the Application). */
	public static void a(Context context) {
	}

	/** Report uncaught exceptions. */
	public static void a(boolean report) {
	}

	/** An activity comes to the front. */
	public static void a(Activity activity) {
	}

	/** An activity leaves the front. */
	public static void b(Activity activity) {
	}

	/** A page (fragment) starts. */
	public static void a(Context context, String page) {
	}

	/** A page (fragment) ends. */
	public static void b(Context context, String page) {
	}
}
