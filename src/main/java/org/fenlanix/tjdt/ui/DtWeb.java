package org.fenlanix.tjdt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.fenlanix.tjdt.R;

/**
 * Second tab: the service's page of the lines and their stations.
 */
public class DtWeb extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new WebView per onCreate, so the page reloads whenever the activity is recreated.
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getString(R.string.service_url));
	}
}
