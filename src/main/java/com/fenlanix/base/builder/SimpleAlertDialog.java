package com.fenlanix.base.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builder whose dialog cannot be dismissed by back or outside touch; only the two buttons close
 * it.
 */
public class SimpleAlertDialog extends AlertDialog.Builder {

	/**
	 * construct simple alert dialog
	 * @param ctx
	 * @param info
	 * @param title
	 */
	public SimpleAlertDialog(Context ctx, String info, String title) {
		super(ctx);
		setCancelable(false);
		setMessage(info);
		setTitle(title);
		// The empty listener still makes the button appear, and pressing it closes the dialog.
		setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancel, not dismiss, so a cancel listener set on the dialog also runs.
				dialog.cancel();
			}
		});
	}

	/**
	 * hook for positive button handling; the buttons do not call it
	 */
	public void DoPositive() {
	}

	/**
	 * hook for negative button handling; the buttons do not call it
	 */
	public void DoNegative() {
	}
}
