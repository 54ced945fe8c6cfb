/*
 * Lets the user pick a start station, then a destination, checks both against the station table,
 * and opens the search results for the pair. populateFields loads every station row into
 * stationitems and attaches one shared autocomplete adapter to both fields. The next button works
 * in two steps, keyed on whether the destination label is visible. First it checks the start and
 * reveals the destination; then it checks both and calls showResult. The database adapter is
 * opened in onCreate and closed in onDestroy, so every query here needs the activity alive.
 */
package org.fenlanix.tjdt.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtDbAdapter;
import org.fenlanix.tjdt.service.data.Stationitem;
import org.fenlanix.tjdt.ui.helper.MyAutoAdapter;

public class Search extends Activity {
	public static final String TAG = "Search";
	private AutoCompleteTextView startEt;
	private TextView startTv;
	private AutoCompleteTextView destEt;
	private TextView destTv;
	private Button nextBtn;
	private Button cancelBtn;
	private SharedPreferences mSettings;
	private DtDbAdapter dtDbAdapter;
	private List<Stationitem> stationitems = new ArrayList<Stationitem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.search0);

		dtDbAdapter = new DtDbAdapter(this);
		dtDbAdapter.open();

		startTv = (TextView) findViewById(R.id.label_start);
		startEt = (AutoCompleteTextView) findViewById(R.id.entry_start);
		destTv = (TextView) findViewById(R.id.label_dest);
		destEt = (AutoCompleteTextView) findViewById(R.id.entry_dest);

		nextBtn = (Button) findViewById(R.id.s0_next);
		cancelBtn = (Button) findViewById(R.id.s0_cancel);

		populateFields();

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible destination means the first step already passed, so both fields are
				// checked; each must have at least two characters and name a known station.
				if (destTv.getVisibility() == View.VISIBLE) {
					// 检查起点和终点不能为空,且有效
					if (destEt.getText().toString().length() > 1 && startEt.getText().toString().length() > 1 && chkInput()) {
						showResult();
					} else {
						Toast.makeText(Search.this, "" + getString(R.string.blank_dest), Toast.LENGTH_SHORT).show();
					}
				} else {
					if (startEt.getText().toString().length() > 1 && chkInput()) {
						// Reveals the second field and relabels the button, which moves the next
						// click into the branch above.
						destTv.setVisibility(View.VISIBLE);
						destEt.setVisibility(View.VISIBLE);
						nextBtn.setText(R.string.btn_search);
					} else {
						Toast.makeText(Search.this, "" + getString(R.string.blank_start), Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the station list and rebuilds the adapters; it does not clear the typed
				// text or hide the destination field.
				populateFields();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dtDbAdapter.close();
	}

	String books[] = { "hey jude", "the moment", "tonight I feel close to you", "leave me alone" };

	private void populateFields() {
		// Cleared first so a second call from the cancel button does not duplicate stations.
		stationitems.clear();
		Cursor c = dtDbAdapter.fetchAllStations();
		startManagingCursor(c);

		if (c.moveToFirst()) {
			do {
				Stationitem stationitem = new Stationitem(c.getString(c.getColumnIndexOrThrow("iid")),
						c.getString(c.getColumnIndexOrThrow("route")),
						c.getString(c.getColumnIndexOrThrow("stationname")),
						c.getString(c.getColumnIndexOrThrow("stationnum")),
						c.getString(c.getColumnIndexOrThrow("active")),
						c.getString(c.getColumnIndexOrThrow("position")),
						c.getString(c.getColumnIndexOrThrow("piny")));

				stationitems.add(stationitem);
			} while (c.moveToNext());
		}

		final MyAutoAdapter autoAdapter = new MyAutoAdapter(stationitems, getApplicationContext());
		startEt.setAdapter(autoAdapter);
		startEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				startEt.setAdapter(autoAdapter);
				System.out.println("-----------");
			}
		});

		destEt.setAdapter(autoAdapter);
		destEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				destEt.setAdapter(autoAdapter);
				System.out.println("-----------");
			}
		});
	}

	public boolean chkInput() {
		boolean rtn = false;
		String from = startEt.getText().toString();

		// Only the text before the first space is checked, so "Station extra" is tested as
		// "Station"; text without a space is checked whole.
		if (from.contains(" ")) {
			rtn = chkStationName(from.substring(0, from.indexOf(" ")));
		} else {
			rtn = chkStationName(from);
		}

		// isShown also needs the parent chain visible, so the destination is checked only once the
		// second step has revealed it.
		if (destTv.isShown()) {
			String to = destEt.getText().toString();
			if (to.contains(" ")) {
				if (rtn && chkStationName(to.substring(0, to.indexOf(" ")))) {
					rtn = true;
				} else {
					rtn = false;
				}
			} else {
				rtn = rtn && chkStationName(to);
			}
		}
		return rtn;
	}

	public boolean chkStationName(String stationname) {
		boolean rtn = false;
		Cursor c = dtDbAdapter.fetchAllStations();
		// Each check runs a fresh query over all stations and hands the cursor to the activity to
		// manage.
		startManagingCursor(c);

		if (c.moveToFirst()) {
			do {
				// Exact, case-sensitive comparison, scanning station rows until the first match;
				// an empty table gives false.
				if (stationname.equals(c.getString(c.getColumnIndexOrThrow("stationname")))) {
					rtn = true;
					break;
				}
			} while (c.moveToNext());
		}
		return rtn;
	}

	public void showResult() {
		Intent i = new Intent(this, Searching.class);
		// 输入可能是"站名 附加信息"的形式，也可能只有站名
		String from = startEt.getText().toString();
		String to = destEt.getText().toString();
		// Same first-space trimming as chkInput, so the names sent are the ones that were
		// validated.
		i.putExtra("from", from.contains(" ") ? from.substring(0, from.indexOf(" ")) : from);
		i.putExtra("to", to.contains(" ") ? to.substring(0, to.indexOf(" ")) : to);
		i.putExtra("sf", "0");
		startActivity(i);
	}
}
