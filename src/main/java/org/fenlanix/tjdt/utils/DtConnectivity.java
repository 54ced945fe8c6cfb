/*
 * Static checks of network state, each reading a system service from the given context; the
 * private constructor keeps the class from being instantiated.
 */
package org.fenlanix.tjdt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Connectivity utility functions.
 * 网络连接相关状态工具类。
 */
public final class DtConnectivity {

	private DtConnectivity() {
		
	}
	
	public static boolean isConnected(Context ctx) {
		
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// With no active network the NetworkInfo is null, which counts as disconnected.
		return ni != null && ni.isConnected();
	}
	
	public static boolean isWifi(Context ctx) {
		
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		// A linked Wi-Fi has the supplicant state COMPLETED, which getDetailedStateOf maps to
		// OBTAINING_IPADDR; it never maps a supplicant state to CONNECTED.
		if (wi != null && WifiInfo.getDetailedStateOf(wi.getSupplicantState()) == 
			NetworkInfo.DetailedState.OBTAINING_IPADDR) {
			return true;
		}
		
		return false;		
	}
	
	public static boolean isUmts(Context ctx) {
		
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Relies on the numeric order of the network type constants: UMTS and every
		// higher-numbered type, such as HSDPA, count as true.
		return tm.getNetworkType() >= TelephonyManager.NETWORK_TYPE_UMTS;
	}
	
	public static boolean isEdge(Context ctx) {
		
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE;
	}
}
