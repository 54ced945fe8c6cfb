/*
 * Settings screen built from R.xml.preferences. It reads the stored "station_version" value, which
 * defaults to "1" when it has never been set.
 */
package org.fenlanix.tjdt.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.fenlanix.tjdt.R;

/**
 * settings screen
 */
public class Settings extends PreferenceActivity {

	private String mStationVersion;

	private EditText mPhoneNumber;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.preferences);
		SharedPreferences prefs = PreferenceManager
		.getDefaultSharedPreferences(this);
		mStationVersion = prefs.getString("station_version", "1");
	}

}
