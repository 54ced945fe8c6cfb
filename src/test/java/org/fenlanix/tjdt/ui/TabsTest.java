/*
 * Checks the tab screen that launching the app reaches. The three radio buttons switch among the
 * "list", "expandlist" and "more" tabs, whose intents start Search, DtWeb and More. The web tab
 * loads service_url, whose page lists each line with its stations.
 */
package org.fenlanix.tjdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import com.fenlanix.base.net.DefaultHttpClientConn;

import org.fenlanix.tjdt.AppRun;
import org.fenlanix.tjdt.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	private TabActivity tabs;
	private TabHost host;

	@Before
	public void launch() throws Exception {
		tabs = (TabActivity) AppRun.launchToTabs();
		host = tabs.getTabHost();
	}

	/**
	 * Returns the intent a tab would start, so each tab's activity can be started and checked on
	 * its own.
	 */
	private Intent tabIntent(String tag) {
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void radioButtonsSwitchTabsAndEachTabStartsItsActivity() throws Exception {
		tabs.findViewById(R.id.radio_button1).performClick();
		assertEquals("expandlist", host.getCurrentTabTag());
		tabs.findViewById(R.id.radio_button2).performClick();
		assertEquals("more", host.getCurrentTabTag());
		tabs.findViewById(R.id.radio_button0).performClick();
		assertEquals("list", host.getCurrentTabTag());
		assertTrue(AppRun.start(tabIntent("list")) instanceof Search);
		assertTrue(AppRun.start(tabIntent("expandlist")) instanceof DtWeb);
		assertTrue(AppRun.start(tabIntent("more")) instanceof More);
	}

	@Test
	public void webTabShowsTheServicePage() throws Exception {
		DtWeb web = AppRun.start(tabIntent("expandlist"));
		// DtWeb's WebView is taken as the first child of the content frame, so this cast fails if
		// that layout changes.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals(web.getString(R.string.service_url), url);
		// Robolectric's WebView loads no page, so the page is fetched over HTTP to check its text.
		// TjdtServer writes one h3 per line, followed by that line's station names joined with " -
		// ".
		String page = new DefaultHttpClientConn().conn(url).toString();
		assertTrue(page, page.contains("<h3>R2</h3><p>咸阳路 - 长虹公园 - 西南角"));
	}
}
