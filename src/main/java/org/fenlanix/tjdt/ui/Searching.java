/*
 * Runs the route search off the main thread while a progress dialog is shown, then opens
 * SearchResult with the same extras. onCreate builds a URL-encoded query from the "from", "to" and
 * "sf" extras. onResume starts a GetTransitemTask with that query, and onPause cancels and drops
 * the task. The task's doInBackground calls initData, which asks DtService for the routes, and
 * onPostExecute hands the result to postExcute.
 */
package org.fenlanix.tjdt.ui;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.fenlanix.tjdt.DtApplication;
import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtDbAdapter;
import org.fenlanix.tjdt.service.DtService;
import org.fenlanix.tjdt.service.MessageResp;

public class Searching extends Activity {
	public static final String TAG = "Searching";
	protected int splashTime = 2000;
	public String mReqParam = "";
	/**
	 * Null between onPause and the next onResume. While the activity is resumed it holds the
	 * current search.
	 */
	public AsyncTask<String, Integer, Boolean> mGetTransitemTask;
	private DtDbAdapter dtDbAdapter;
	private DtApplication dtapp;
	private TextView connState;
	private Button cancelBt;
	private MessageResp respTrans;
	private String sf;
	private String from;
	private String to;
	public ProgressDialog mPgdialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "SEARCHING...");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searching);
		dtDbAdapter = new DtDbAdapter(this);
		dtDbAdapter.open();
		Bundle bundle = getIntent().getExtras();

		from = (bundle != null) ? bundle.getString("from") : "";
		to = (bundle != null) ? bundle.getString("to") : "";
		sf = (bundle != null) ? bundle.getString("sf") : "0";
		try {
			// For example, from "A B", to "C" and sf "1" give "stname=A+B&dtname=C&sf=1", since
			// URLEncoder turns spaces into '+'.
			mReqParam = "stname=" + URLEncoder.encode(from, "UTF-8")
					+ "&dtname=" + URLEncoder.encode(to, "UTF-8") + "&sf=" + sf;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If the encoding fails, the user is sent back to the Search screen instead of
			// searching with an incomplete query.
			Intent i = new Intent(this, Search.class);
			startActivity(i);
			finish();
		}
		connState = (TextView) findViewById(R.id.conn_status_text);
		cancelBt = (Button) findViewById(R.id.conn_cancel_button);
		cancelBt.setOnClickListener(new ClickListener());
		Application app = getApplication();
		if (app instanceof DtApplication) {
			dtapp = (DtApplication) app;
			Log.d(TAG, "#tel#" + dtapp.getTel());
		}
		// Indeterminate dialog. postExcute dismisses it when a search finishes, and onDestroy
		// dismisses it otherwise.
		mPgdialog = ProgressDialog.show(Searching.this, "",
				"Loading. Please wait...", true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs again after every pause, which cancels the task; a new one starts here. The
		// PENDING check keeps a task that is already running or finished from a second run.
		if (mGetTransitemTask == null)
			mGetTransitemTask = new GetTransitemTask();
		if (mGetTransitemTask.getStatus() == AsyncTask.Status.PENDING)
			mGetTransitemTask.execute(mReqParam);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		dtDbAdapter.close();
		if (mGetTransitemTask != null) {
			// The task is stopped so that only the one the next onResume starts opens the result.
			mGetTransitemTask.cancel(true);
			mGetTransitemTask = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also dismissed here so that a screen closed by Cancel or by leaving it does not keep the
		// dialog open.
		mPgdialog.dismiss();
	}

	private class ClickListener implements View.OnClickListener {
		ClickListener() {
		}

		public void onClick(View v) {
			if (v == cancelBt) {
				// cancel(true) may interrupt the background thread. It returns false if the task
				// has already completed.
				boolean status = mGetTransitemTask.cancel(true);
				if (!status)
					Log.d(TAG, "Can't interrupt the connection");
				finish();
			}
		}
	}

	/**
	 * Runs on the task's background thread. Any non-null response counts as success, even if it
	 * holds no routes; SearchResult then shows its empty view.
	 */
	public boolean initData(String reqParam) {
		boolean flgGot = false;
		// sf is passed to DtService alongside the encoded query, which already contains it.
		respTrans = DtService.getTransitems(reqParam, sf);
		if (respTrans != null) {
			Log.i(TAG, respTrans.toString());
			if (respTrans.getDirectTrans() != null) {
				Log.i(TAG, respTrans.getDirectTrans().toString());
			}
			if (respTrans.getOneTrans() != null) {
				Log.i(TAG, respTrans.getOneTrans().toString());
			}
			if (respTrans.getTwoTrans() != null) {
				Log.i(TAG, respTrans.getTwoTrans().toString());
			}
			flgGot = true;

		}
		return flgGot;
	}

	/**
	 * Runs on the main thread. On failure the screen stays open with the last status text until
	 * the user cancels.
	 */
	public void postExcute(Boolean result) {
		if (result) {
			Intent i = new Intent(this, SearchResult.class);
			i.putExtra("from", from);
			i.putExtra("to", to);
			i.putExtra("sf", sf);
			startActivity(i);
			this.finish();
		} else {
			Log.d(TAG, "No menuitems.");
		}
		Log.d(TAG, "Get menuitems completed.");
		mPgdialog.dismiss();

	}

	public class GetTransitemTask extends AsyncTask<String, Integer, Boolean> {

		private static final String TAG = "SimpleHttpAsyncTask";

		/**
		 * These values are indexes into R.array.conn_state, so that array needs at least four
		 * entries.
		 */
		public static final int STATE_CONNECTION_RUNNING = 0;
		public static final int STATE_GETINFO_RUNNING = 1;
		public static final int STATE_GETINFO_SUCCESS = 2;
		public static final int STATE_GETINFO_FAILED = 3;

		public String mErrorMessage;

		GetTransitemTask() {
		}

		@Override
		protected void onPostExecute(Boolean result) {

			postExcute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// Shows the status text for the stage reported by publishProgress, for example index 3
			// after a failed fetch.
			connState.setText(getResources().getStringArray(R.array.conn_state)[values[0]]);
			Log.d(TAG, "Progress status =" + values[0]);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Only the first parameter is used, which is the mReqParam passed to execute.
			String req = params[0];
			publishProgress(STATE_GETINFO_RUNNING);
			if (!initData(req)) {
				mErrorMessage = "get data from server failed";
				publishProgress(STATE_GETINFO_FAILED);
				return false;
			}
			publishProgress(STATE_GETINFO_SUCCESS);
			return true;
		}

		@Override
		protected void onCancelled() {

		}

		public String getErrorMessage() {
			return mErrorMessage;
		}

	}
}
