/*
 * Screen showing the about layout, whose share button opens a system chooser offering a plain-text
 * message built from the share_text string resource.
 */
package org.fenlanix.tjdt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import org.fenlanix.tjdt.R;

public class About extends Activity {
	private final String TAG = "About";
	private Button btnShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "called");
		setContentView(R.layout.about);

		btnShare = (Button) findViewById(R.id.sendmsg);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSendMsg();
			}
		});
	}

	/**
	 * The send intent is wrapped in a chooser titled "Share Me", so the user picks the receiving
	 * app even if a default is set.
	 */
	public void showSendMsg() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		startActivity(Intent.createChooser(sendIntent, "Share Me"));
	}
}
