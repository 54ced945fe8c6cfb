/*
 * Shows items of type T from dataitems in a ListActivity, loading them through GetDealsTask, which
 * calls initData off the UI thread with mReqParam and passes the result to postExcute on the UI
 * thread. onCreate sets the adapter and shows a progress dialog, and onResume executes the task.
 * The task is created once and the field is never cleared, so each activity instance loads at most
 * once. Item clicks store mCurrPosition and call showSelectedDeal.
 */
package com.fenlanix.base;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SimpleLoadingList <T> extends ListActivity {

	private final String TAG = "SimpleLoadingList";
	public LayoutInflater  mInflater;
    /**
     * Inner class so its callbacks reach the activity's initData and postExcute; it runs initData
     * in the background and reports a Boolean.
     */
    public class GetDealsTask extends AsyncTask<String, Integer, Boolean> {
        private static final String TAG = "SimpleHttpAsyncTask";
        
        public static final int STATE_CONNECTION_RUNNING = 0;
        public static final int STATE_GETINFO_RUNNING = 1;
        public static final int STATE_GETINFO_SUCCESS = 2;
        public static final int STATE_GETINFO_FAILED = 3;

        public String mErrorMessage;

        GetDealsTask() {
        }
        
		@Override
        protected Boolean doInBackground(String... params) {
            String req = params[0];
            boolean result = true;
            publishProgress(STATE_GETINFO_RUNNING);
            if (initData(req)){
                publishProgress(STATE_GETINFO_SUCCESS);
                
            }else{
                // Set only on failure; getErrorMessage returns null after success.
                mErrorMessage = "get data from server failed";
                publishProgress(STATE_GETINFO_FAILED);
                result = false;
            }
            
            return result;
        }
        @Override
        protected void onCancelled() {
        }

        /**
         * Runs on the UI thread after doInBackground returns.
         */
        protected void onPostExecute(Boolean result) {
        	postExcute (result);
        }

        protected void onProgressUpdate(Integer... values) {
            Log.d(TAG, "Progress status ="+ values[0]);
        }
        
        public String getErrorMessage()
        {
           return mErrorMessage; 
        }
    }
	
	public AsyncTask<String, Integer, Boolean> mGetDealsTask;
	public ProgressDialog mPgdialog;
	
	public String mReqParam;
	
	/**
	 * Runs off the UI thread; this version logs and returns false, so every load fails unless an
	 * override returns true.
	 */
	public boolean initData(String reqParam)
	{
		Log.d(TAG, "in SIMPLE");
		return false;
	}
	
	public void postExcute(Boolean result)
	{
		dataitems.clear();
		if (result ) {
			
			fillDataitems
				();
		}else
		{
			Log.d(TAG, "No deals.");
		}
		Log.d(TAG, "Get deals completed.");
		// Dismissed on success and on failure alike; mGetDealsTask is left set.
		mPgdialog.dismiss();
	}
	
	public void fillDataitems ()
	{
		// The adapter reads dataitems directly, so notifying is all that is needed to redraw the
		// rows.
		mAdapterSimpleItem.notifyDataSetChanged();
	}
	
	//Item I want to show on the list.
	public List<T> dataitems = new ArrayList<T> ();
    
    public class AdapterSimpleItem  extends BaseAdapter {
    	private Context mContext;
        public AdapterSimpleItem (Context context) {
        	mContext = context;
        }
        /**
         * Count, items and ids all come from dataitems as it stands at each call.
         */
        public int getCount() {
            return dataitems.size();
        }
        public Object getItem(int position) {
            return dataitems.get (position);
        }
        public long getItemId(int position) {
            // Uses the item's hashCode, so equal items share an id.
            return dataitems.get (position).hashCode();
        }
        public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
        	// Inflates a row only when there is no recycled one to reuse.
        	if (convertView == null) {
        		v = inflateView ();
        	}
        	
        	T di = dataitems.get (position);
            bindView (v, di);
            return v;
        }
    }
    public final AdapterSimpleItem  mAdapterSimpleItem = new AdapterSimpleItem (this);

    /**
     * Position of the last clicked row, set just before showSelectedDeal is called with the same
     * value.
     */
    public int mCurrPosition;        
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "called");
        mInflater = getLayoutInflater ();
        
        // Runs before onResume executes the task, so mReqParam is set in time.
        mkReqParam ();
        
        setListAdapter(mAdapterSimpleItem);
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
                // When clicked, show a toast with the deal title
                TextView v = (TextView) view.findViewById (R.id.hotDealTitle);
                Toast.makeText(getApplicationContext(),
                        v.getText(), Toast.LENGTH_SHORT).show();
                
                mCurrPosition = position;
                showSelectedDeal (position);
            }
        });
        
        // Indeterminate; closed by postExcute or by onDestroy.
        mPgdialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
    }
    
    public void showSelectedDeal (int pos)
    {
    	Log.d(TAG, "showSelectedDeal");
    }
    
    @Override
    protected void onResume ()
    {
    	super.onResume ();
        if (mGetDealsTask == null) {    
            mGetDealsTask = new GetDealsTask ();
        }
    	// Once executed, the task's status stays RUNNING or FINISHED, so later resumes start
    	// nothing; executing a task that is not PENDING throws IllegalStateException.
    	if (mGetDealsTask.getStatus() == AsyncTask.Status.PENDING) {
	    	mGetDealsTask.execute (mReqParam);
    	}
    }
    
    @Override
    protected void onDestroy ()
    {
    	super.onDestroy ();
    	// Closes the dialog of a load still running; postExcute's later dismiss then does nothing.
    	mPgdialog.dismiss();
    }
    
    public View inflateView ()
    {
    	View v = mInflater.inflate(R.layout.deals_list_item, null);
    	return v;
    }
    /**
     * Only logs here for non-null items; it sets nothing on the row.
     */
    public void bindView (View v, T di)
    {
        if (di != null) {
        	Log.d(TAG, "in bindview==================");
	                   
        }
    }

	/**
	 * Empty here, so mReqParam stays null unless an override sets it.
	 */
	public void mkReqParam() {
		
	}

}
