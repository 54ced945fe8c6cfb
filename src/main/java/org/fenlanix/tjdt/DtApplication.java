package org.fenlanix.tjdt;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.fenlanix.tjdt.service.DtService;

/**
 * The application: hands the service address to DtService and tells the phone's number.
 */
public class DtApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity, so DtService requests have a base address from the start.
		DtService.serviceUrl = getString(R.string.service_url);
	}

	public String getTel() {
		// Needs READ_PHONE_STATE; the number may be null or empty when the SIM does not hold it.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
}
