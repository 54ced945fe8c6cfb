/*
 * Checks that a SimpleAlertDialog built with a message and a title ignores the back key, labels
 * its buttons Yes and No, and closes when No is pressed.
 */
package com.fenlanix.base.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleAlertDialogTest {

	@Test
	public void backCannotCloseItButNoDoes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog dialog = new SimpleAlertDialog(activity, "确定退出吗？", "天津地铁").create();
		dialog.show();
		// The back key must leave the dialog showing.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Button clicks reach the dialog through a handler message, so the looper must run before
		// the dialog can close.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
