/*
 * Stand-in for the Flurry analytics SDK, which is not served with these calls: it records no
 * session and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
