/*
 * Runs initData on a background thread with the first string parameter and returns whether it
 * succeeded, publishing status codes 1 to 3 as progress and storing an error message on failure
 * for getErrorMessage. No onPostExecute or onProgressUpdate is overridden, so the result and codes
 * are not acted on here, and initData only logs and returns false, so every run fails unless a
 * subclass overrides it.
 */
package com.fenlanix.base;

import android.os.AsyncTask;
import android.util.Log;

public class SimpleHttpAsyncTask extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = "SimpleHttpAsyncTask";
    
    public static final int STATE_CONNECTION_RUNNING = 0;
    public static final int STATE_GETINFO_RUNNING = 1;
    public static final int STATE_GETINFO_SUCCESS = 2;
    public static final int STATE_GETINFO_FAILED = 3;

    public String mErrorMessage;
    
	@Override
    protected Boolean doInBackground(String... params) {
        String req = params[0];
        boolean result = true;
        publishProgress(STATE_GETINFO_RUNNING);
        if (initData(req)){
            publishProgress(STATE_GETINFO_SUCCESS);
            
        }else{
            mErrorMessage = "get data from server failed";
            publishProgress(STATE_GETINFO_FAILED);
            result = false;
        }
        
        return result;
    }
    @Override
    protected void onCancelled() {
    }
    
    public String getErrorMessage()
    {
       return mErrorMessage; 
    }
    
	public boolean initData(String reqParam)
	{
		Log.d(TAG, "in SIMPLE");
		return false;
	}
}
