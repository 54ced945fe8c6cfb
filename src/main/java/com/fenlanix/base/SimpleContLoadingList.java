/*
 * Shows items of type T in a ListView with a load-more footer and loads them through GetDealsTask,
 * which calls initData off the UI thread and hands its result to postExcute on the UI thread.
 * onCreate builds the views and shows a progress dialog, and onResume starts the first load with
 * mReqParam while dataitems is empty. On success postExcute copies dataitems into shownitems,
 * which the adapter reads, and sets the footer by the page size. The footer button waits two
 * seconds and calls loadMoreData, which requests the next page only when mGetDealsTask is null.
 */
package com.fenlanix.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SimpleContLoadingList <T> extends Activity implements AbsListView.OnScrollListener {

	/**
	 * Footer row inflated from the loadmore layout; fillDataitems shows it only when the loaded
	 * count is a whole number of pages.
	 */
	private View loadMoreView;
	private Button loadMoreButton;
	
	private final String TAG = "SimpleContLoadingList";
	public LayoutInflater  mInflater;
	
	public ListView  lv;
    
    /**
     * Inner, not static, so its callbacks reach the activity's initData and postExcute; each
     * instance can be executed once.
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
            // initData runs on the background thread, so it must not touch views; it may add to
            // dataitems, of which the adapter shows the copy that fillDataitems takes.
            if (initData(req)){
                publishProgress(STATE_GETINFO_SUCCESS);
                
            }else{
                // Set only on failure, so getErrorMessage returns null after a successful load.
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
         * Runs on the UI thread after doInBackground returns, so postExcute may touch views and
         * the adapter.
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
	 * Runs on the background thread for each load; returning false here makes every load count as
	 * failed unless an override returns true.
	 */
	public boolean initData(String reqParam)
	{
		Log.d(TAG, "in SIMPLE");
		return false;
	}
	
	/**
	 * Called on the UI thread at the end of each load, whether or not it succeeded; the dialog is
	 * dismissed and the task field cleared in both cases.
	 */
	public void postExcute(Boolean result)
	{
		if (result ) {
			
			fillDataitems
				();
		}else
		{
			Log.d(TAG, "No deals.");
		}
		Log.d(TAG, "Get deals completed.");
		mPgdialog.dismiss();
		// While this field is non-null loadMoreData starts nothing, so clearing it here is what
		// lets the next page be requested.
		mGetDealsTask = null;
	}
	
	public void fillDataitems ()
	{
		shownitems = new ArrayList<T> (dataitems);
		mAdapterSimpleItem.notifyDataSetChanged();
		// With countsperpage 20, 40 items give 40 % 20 = 0 and the footer shows, while 45 items
		// give 5 and it hides as a short last page; an empty list also gives 0, so the footer
		// shows.
		if (dataitems.size () % countsperpage != 0) {
			loadMoreView.setVisibility(View.INVISIBLE);
       	}else
       	{
       		loadMoreView.setVisibility(View.VISIBLE);
       	}
	}
	
	//Item I want to show on the list.
	public List<T> dataitems = new ArrayList<T> ();
	// What the adapter shows: dataitems as it stood when the last load completed, copied on the UI
	// thread, so that a load in progress never changes the list under the adapter.
	private List<T> shownitems = new ArrayList<T> ();
    private Handler handler = new Handler();
    /**
     * Reads shownitems rather than dataitems, so rows change only when fillDataitems copies and
     * notifies.
     */
    public class AdapterSimpleItem  extends BaseAdapter {
    	private Context mContext;
        public AdapterSimpleItem (Context context) {
        	mContext = context;
        }
        public int getCount() {
            return shownitems.size();
        }
        public Object getItem(int position) {
            return shownitems.get (position);
        }
        public long getItemId(int position) {
            return shownitems.get (position).hashCode();
        }
        public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
        	// Reuses a recycled row when the list supplies one and inflates only otherwise, so
        	// bindView must set every field it shows.
        	if (convertView == null) {
        		v = inflateView ();
        	}
        	
        	T di = shownitems.get (position);
            bindView (v, di);
            return v;
        }
    }
    public final AdapterSimpleItem  mAdapterSimpleItem = new AdapterSimpleItem (this);
        
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "called");
        mInflater = getLayoutInflater ();
        
        // Runs before onResume, so mReqParam is ready when the first task executes.
        mkReqParam ();
        
        setContentView(R.layout.deals_list);
        
        lv = (ListView) findViewById (R.id.lvconti);
        
        
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
        Log.d(TAG, "loadMoreView");
        
        //Set to the footerview.            
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        
        loadMoreButton.setOnClickListener(new View.OnClickListener() { 

            public void onClick(View v) { 

            loadMoreButton.setText(R.string.loading);

            // The handler was made on the UI thread, so the delayed runnable also runs there after
            // 2000 ms.
            handler.postDelayed(new Runnable() {
                public void run() {
                    loadMoreData ();
                    // postExcute cannot run until this runnable returns, so this refresh shows
                    // shownitems unchanged; the new page appears when the task completes.
                    mAdapterSimpleItem.notifyDataSetChanged();
                    loadMoreButton.setText(R.string.load_more);
                }
            }, 2000); 

            }
        }); 

        
      //Add Footer to ListView
        lv.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.INVISIBLE);
                
        //Attach the Adapter to a ListView
        lv.setAdapter (mAdapterSimpleItem);

        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
                // When clicked, show a toast with the deal title
                TextView v = (TextView) view.findViewById (R.id.hotDealTitle);
                // Each row must contain a TextView with id hotDealTitle, whose text the toast
                // shows.
                Toast.makeText(getApplicationContext(),
                        v.getText(), Toast.LENGTH_SHORT).show();
                
                
                showSelectedDeal (position);
            }
        });
        lv.setOnScrollListener(this);
        
        // Indeterminate dialog; postExcute dismisses it when the first load ends, or onDestroy
        // does.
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
        // When the first task has finished, postExcute has nulled the field; a fresh task is made
        // only while nothing has been loaded, so a resume after the first page reloads nothing. A
        // task already running is not executed again.
        if (mGetDealsTask == null && dataitems.isEmpty()) {    
            mGetDealsTask = new GetDealsTask ();
        }
    	// An AsyncTask may be executed only once, so only a PENDING task is started.
    	if (mGetDealsTask != null && mGetDealsTask.getStatus() == AsyncTask.Status.PENDING) {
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
     * Here it only logs for non-null items and writes nothing into the row.
     */
    public void bindView (View v, T di)
    {
        if (di != null) {
        	Log.d(TAG, "in bindview==================");
	                   
        }
    }

	public void mkReqParam() {
		
	}

	/**
	 * Refreshes mReqParam first, then requests page number page and advances it only if no task is
	 * running, so a click during a load sends nothing; the first click sends mReqParam + "&page=2"
	 * and leaves page at 3.
	 */
	public void loadMoreData() {
		
		mkReqParam ();
        if (mGetDealsTask == null) {    
            mGetDealsTask = new GetDealsTask ();
            mGetDealsTask.execute (mReqParam + "&page=" + page); 
            page ++;
        }
		
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * The first load sends mReqParam with no page suffix, so loadMoreData starts at page 2.
	 */
	public int page = 2;
	public int countsperpage = 20;
	


}
