/*
 * Checks the More screen's three rows, the About share button, and that Settings shows the station
 * version stored during a full launch. Row clicks are tested through the intents they start,
 * without running the started screens.
 */
package org.fenlanix.tjdt.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.fenlanix.tjdt.AppRun;
import org.fenlanix.tjdt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private static Intent clickRow(More more, int position) {
		ListView list = more.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Returns the intent that the click started, or null if it started none.
		return shadowOf(more).getNextStartedActivity();
	}

	private static void assertShares(Activity activity, Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rowsOpenTheShareChooserAboutAndFeedback() {
		More more = Robolectric.buildActivity(More.class).setup().get();
		assertEquals(3, more.getListView().getAdapter().getCount());
		// Row 0 shares, row 1 opens About and row 2 opens Feedback.
		assertShares(more, clickRow(more, 0));
		assertEquals(About.class.getName(), clickRow(more, 1).getComponent().getClassName());
		assertEquals(Feedback.class.getName(), clickRow(more, 2).getComponent().getClassName());
	}

	@Test
	public void aboutSharesTheShareText() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.sendmsg).performClick();
		assertShares(about, shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void settingsShowsTheStationVersionThatSplashKeeps() throws Exception {
		// A full launch against the local service stores the station version before Settings
		// opens.
		AppRun.launchToTabs();
		Settings settings = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
		EditTextPreference version = (EditTextPreference) settings.findPreference("station_version");
		assertEquals("20260801", version.getText());
		// The preference must show the same value that the default shared preferences hold under
		// station_version.
		assertEquals(version.getText(),
				PreferenceManager.getDefaultSharedPreferences(settings).getString("station_version", ""));
	}
}
