/*
 * Turns app and system broadcasts into short toasts, choosing the case by the intent's action
 * string.
 */
package org.fenlanix.tjdt.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import org.fenlanix.tjdt.R;

public class DtBroadcastReceiver extends BroadcastReceiver {
	
	public static final String DT_CONNECTION_CLOSED = 
		"org.fenlanix.tjdt.service.CONNECTION_CLOSED";
	
	public static final String DT_NEW_MESSAGE = 
		"org.fenlanix.tjdt.service.NEW_MESSAGE_ARRIVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String intentAction = intent.getAction();
		// A closed connection shows the "message" extra and, when the receiving context is an
		// Activity, also finishes that Activity.
		if (intentAction.equals(DT_CONNECTION_CLOSED)) {
			
			CharSequence message = 
				intent.getCharSequenceExtra("message");
			
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			if (context instanceof Activity) {
				
				Activity act = (Activity) context;
				act.finish();
			}
		} else if (intentAction.equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			
			// Only a report of no network is shown; the default of false means a broadcast without
			// the extra shows nothing.
			boolean noConnection = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (noConnection) {
				
				Toast.makeText(context, context.getString(R.string.network_disconnected), 
						Toast.LENGTH_SHORT).show();
			}
		} else if(intentAction.equals(DT_NEW_MESSAGE)) {
			CharSequence message = 
				intent.getCharSequenceExtra("message");
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
