package org.fenlanix.tjdt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's host here: brings up the service stand-in, launches the launcher activity as Android
 * would, runs it until it hands over, and prints the app's log and the activity it ends on.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Set before launching so the app's Log output, from start-up on, goes to the console.
		ShadowLog.stream = System.out;
		System.out.println("Ended on: " + AppRun.launchToTabs().getClass().getName());
	}
}
