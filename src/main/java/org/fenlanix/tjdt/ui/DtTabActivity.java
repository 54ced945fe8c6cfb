/*
 * Hosts three screens as tabs and switches between them from a radio group. Tabs are added in a
 * fixed order: station search first, then the web screen, then the list of extra options. Index 0
 * is shown at start. The radio listener maps each button id to a tab, so the tag strings used in
 * onCreate and onCheckedChanged must stay in step. A Flurry analytics session is opened in onStart
 * and closed in onStop.
 */
package org.fenlanix.tjdt.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;

import org.fenlanix.tjdt.R;

public class DtTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "DtTabActivity";
	private TabHost tabHost;
	private LayoutInflater mInflater;
	private RadioGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlist);
		getResources();
		tabHost = getTabHost();
		group = (RadioGroup) findViewById(R.id.main_radio);
		group.setOnCheckedChangeListener(this);
		Intent intent;

		intent = new Intent().setClass(this, Search.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("list").setIndicator("list").setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, DtWeb.class);
		spec = tabHost.newTabSpec("expandlist").setIndicator("expandlist").setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, More.class);
		spec = tabHost.newTabSpec("more").setIndicator("more").setContent(intent);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		//注意修改apiKey
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the session started in onStart, so each visible period of the activity counts
		// as one session.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy activity");

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d(TAG, "checkedId = " + checkedId);
		Log.d(TAG, "radio_button0_id = "+R.id.radio_button0);
		Log.d(TAG, "radio_button1_id = "+R.id.radio_button1);
		Log.d(TAG, "radio_button2_id = "+R.id.radio_button2);
		switch (checkedId) {
		case R.id.radio_button0:
			tabHost.setCurrentTabByTag("list");
			Log.d(TAG, "0");
			break;
		case R.id.radio_button1:
			tabHost.setCurrentTabByTag("expandlist");
			Log.d(TAG, "1");
			break;
		case R.id.radio_button2:
			// Index 2 is the third tab added, the "more" tab, so this selects it by position
			// instead of by tag.
			tabHost.setCurrentTab(2);
			Log.d(TAG, "2");
			break;
		default:
			break;
		}
	}
}
