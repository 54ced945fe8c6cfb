/*
 * Tests the splash screen, which downloads the station list into the DtDbAdapter database and then
 * opens DtTabActivity. The cases are: a full download; a pause during the download; a start where
 * only the version request succeeds, which keeps the stored stations so the next start downloads
 * again; and no network, where an alert is shown and its OK button still leads to the tabs.
 */
package org.fenlanix.tjdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.fenlanix.tjdt.AppRun;
import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtDbAdapter;
import org.fenlanix.tjdt.service.DtService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tjdtservice.TjdtServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void downloadsTheStationsAndOpensTheTabs() throws Exception {
		assertTrue(AppRun.launchToTabs() instanceof DtTabActivity);
		DtDbAdapter db = new DtDbAdapter(RuntimeEnvironment.getApplication()).open();
		// Each served station becomes one row, and a row can be looked up by its station number.
		assertEquals(33, db.fetchAllStations().getCount());
		assertTrue(db.fetchStationByStationnum("606").moveToFirst());
		db.close();
	}

	@Test
	public void aPauseDuringTheDownloadLeavesTheStationsToBeSaved() throws Exception {
		AppRun.startService();
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		// Pausing and resuming mid-download must still save every station and open the tabs.
		controller.pause().resume();
		assertEquals(DtTabActivity.class.getName(), AppRun.nextStarted(controller.get()).getComponent().getClassName());
		DtDbAdapter db = new DtDbAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(33, db.fetchAllStations().getCount());
		db.close();
	}

	@Test
	public void aFailedDownloadIsTriedAgainAtTheNextStart() throws Exception {
		AppRun.startService();
		Application app = RuntimeEnvironment.getApplication();
		// Reads the version the server reports now, so the replacement server below can report the
		// same one.
		String version = DtService.getStationsVersion("").getversion();
		DtDbAdapter db = new DtDbAdapter(app).open();
		// Adds one stale row. If the failed download had emptied the table first, the count below
		// would be 0, not 1.
		db.createStation("1", "R1", "刘园", "101", "1", "1", "LiuYuan", "old");
		// Frees the port named in service_url for a server that answers only the version request.
		TjdtServer.stop();
		byte[] versionOnly = ("<RetBody><RetCode>0</RetCode><RetMSG>SUCCESS</RetMSG><stationversion>" + version
				+ "</stationversion></RetBody>").getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(app.getString(R.string.service_url)).getPort()), 0);
		server.createContext("/", ex -> {
			// Only the version path succeeds. Every other path, the stations download included,
			// gets a 500 with no body, because a length of -1 means no body.
			boolean asked = ex.getRequestURI().getPath().endsWith("/stationversion");
			ex.sendResponseHeaders(asked ? 200 : 500, asked ? versionOnly.length : -1);
			ex.getResponseBody().write(asked ? versionOnly : new byte[0]);
			ex.close();
		});
		server.start();
		try {
			AppRun.nextStarted(Robolectric.buildActivity(Splash.class).setup().get());
		} finally {
			server.stop(0);
		}
		// The failed download left the stale row as it was.
		assertEquals(1, db.fetchAllStations().getCount());
		AppRun.launchToTabs();
		// This start downloads again and replaces the stale row with the full list.
		assertEquals(33, db.fetchAllStations().getCount());
		db.close();
	}

	@Test
	public void withoutANetworkShowsTheNetworkErrorAndOkOpensTheTabs() throws Exception {
		// With no active network, the splash shows the network_disconnected alert.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The alert may appear after setup returns, so the test waits for it.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.network_disconnected),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(DtTabActivity.class.getName(), AppRun.nextStarted(splash).getComponent().getClassName());
	}
}
