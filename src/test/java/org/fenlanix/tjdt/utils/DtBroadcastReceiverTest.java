/*
 * Tests DtBroadcastReceiver in two ways: as the manifest registers it, by sending real broadcasts,
 * and by calling onReceive directly with an activity as its context. Each action checked shows a
 * toast. The connection-closed action also finishes the activity passed in, and the new-message
 * action does not.
 */
package org.fenlanix.tjdt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.ui.About;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DtBroadcastReceiverTest {

	/**
	 * Clears old toasts, sends the broadcast and idles the main looper so the receiver runs before
	 * the latest toast is read. Returns null when no toast was shown.
	 */
	private static String broadcast(Application app, Intent intent) {
		ShadowToast.reset();
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theManifestsReceiverToastsEachOfItsActions() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("连接已关闭", broadcast(app,
				new Intent(DtBroadcastReceiver.DT_CONNECTION_CLOSED).putExtra("message", "连接已关闭")));
		// A connectivity change flagged with no connectivity toasts network_disconnected. The same
		// action without that extra toasts nothing.
		assertEquals(app.getString(R.string.network_disconnected), broadcast(app,
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true)));
		assertEquals(null, broadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
		assertEquals("新消息", broadcast(app,
				new Intent(DtBroadcastReceiver.DT_NEW_MESSAGE).putExtra("message", "新消息")));
	}

	@Test
	public void connectionClosedFinishesTheActivityItWasGivenOnly() {
		Activity activity = Robolectric.buildActivity(About.class).setup().get();
		new DtBroadcastReceiver().onReceive(activity, new Intent(DtBroadcastReceiver.DT_NEW_MESSAGE).putExtra("message", "新消息"));
		assertFalse(activity.isFinishing());
		// The toast text comes from the message extra.
		new DtBroadcastReceiver().onReceive(activity, new Intent(DtBroadcastReceiver.DT_CONNECTION_CLOSED).putExtra("message", "连接已关闭"));
		assertTrue(activity.isFinishing());
		assertEquals("连接已关闭", ShadowToast.getTextOfLatestToast());
	}
}
