package org.fenlanix.tjdt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tjdtservice.TjdtServer;

/** Test helper: runs the app's activities the way Android starts them, against the stand-in. */
public final class AppRun {

	private AppRun() {
	}

	public static void startService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server listens on the port of service_url, so the app's requests reach it.
		TjdtServer.start(Uri.parse(app.getString(R.string.service_url)).getPort());
		// getTel needs this permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Starts the activity that the intent names, through its whole start-up. */
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		@SuppressWarnings("unchecked")
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		return activity;
	}

	/** Runs the main looper, letting background work go on, until done answers true. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 300 rounds of 50 ms, about 15 seconds; a RuntimeException from done counts as
		// not yet.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (done.call()) {
					return;
				}
			} catch (RuntimeException notYet) {
				// not ready yet
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(Activity activity) throws Exception {
		// A one-element array because the lambda cannot assign a local variable.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the app at its launcher activity with the stand-in up and returns the tab screen. */
	public static Activity launchToTabs() throws Exception {
		startService();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity starts the tab screen, whose intent is then started in turn.
		return start(nextStarted(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))));
	}
}
