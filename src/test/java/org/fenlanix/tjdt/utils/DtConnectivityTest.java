/*
 * Checks DtConnectivity's helpers against Robolectric's shadowed system services. isConnected
 * follows the active network, isWifi follows the Wi-Fi supplicant state, and isEdge and isUmts
 * follow the telephony network type.
 */
package org.fenlanix.tjdt.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DtConnectivityTest {

	@Test
	public void answersFromTheSystemServices() {
		Application app = RuntimeEnvironment.getApplication();
		// Grants READ_PHONE_STATE for the telephony network-type checks below.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertTrue(DtConnectivity.isConnected(app));
		// With no active network, the app counts as not connected.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(DtConnectivity.isConnected(app));

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// COMPLETED counts as Wi-Fi, and DISCONNECTED does not.
		shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
		assertTrue(DtConnectivity.isWifi(app));
		shadowOf(wifi).setSupplicantState(SupplicantState.DISCONNECTED);
		assertFalse(DtConnectivity.isWifi(app));

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		assertTrue(DtConnectivity.isEdge(app));
		assertFalse(DtConnectivity.isUmts(app));
		// LTE counts for isUmts and not for isEdge, so isUmts covers more than UMTS alone.
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertTrue(DtConnectivity.isUmts(app));
		assertFalse(DtConnectivity.isEdge(app));
	}
}
