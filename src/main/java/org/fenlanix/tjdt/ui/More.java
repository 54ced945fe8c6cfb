/*
 * Lists extra options from the more string array and acts on a tapped row by matching its text.
 * Each tap shows the row text in a toast. startNewActivityByName then compares it with the share,
 * about and feedback string resources. Share opens a chooser; the other two start About or
 * Feedback.
 */
package org.fenlanix.tjdt.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.fenlanix.tjdt.R;

public class More extends ListActivity {
	private static final String TAG = "More";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "called");

		Resources res = getResources();
		String[] ls = res.getStringArray(R.array.more);
		ArrayAdapter<String> listadapter = new ArrayAdapter<String>(this, R.layout.more_row, ls);
		setListAdapter(listadapter);

		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row view is cast to TextView, so each more_row item must be a bare TextView
				// or this throws ClassCastException.
				Toast.makeText(getApplicationContext(), ((TextView) view).getText(), Toast.LENGTH_SHORT).show();

				startNewActivityByName(((TextView) view).getText().toString());
			}

		});
	}

	public void startNewActivityByName(String name) {

		// Separate checks, not else-if; a row matching none of the three strings does nothing.
		if (name.equals(getString(R.string.more_share_txt))) {
			showSendMsg();
		}
		if (name.equals(getString(R.string.more_about))) {
			startActivity(new Intent(this, About.class));
		}
		if (name.equals(getString(R.string.more_feedback))) {
			startActivity(new Intent(this, Feedback.class));
		}

	}

	public void showSendMsg() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		startActivity(Intent.createChooser(sendIntent, "Share Me"));
	}
}
