package org.fenlanix.tjdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.fenlanix.tjdt.AppRun;
import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtDbAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tjdtservice.TjdtServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void downloadsTheStationsAndOpensTheTabs() throws Exception {
		assertTrue(AppRun.launchToTabs() instanceof DtTabActivity);
		DtDbAdapter db = new DtDbAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(33, db.fetchAllStations().getCount());
		assertTrue(db.fetchStationByStationnum("606").moveToFirst());
		db.close();
	}

	@Test
	public void withoutTheServiceShowsTheNetworkErrorAndOkOpensTheTabs() throws Exception {
		TjdtServer.stop();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.network_disconnected),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(DtTabActivity.class.getName(), AppRun.nextStarted(splash).getComponent().getClassName());
	}
}
