/*
 * Exercises the search tab. The start field suggests stations as text is typed. The first press of
 * the next button checks the start station, reveals the destination field and relabels the button
 * as search. A second press with a known destination opens Searching at level "0". The fields are
 * looked up once in setup, from the Search activity that the "list" tab's intent starts.
 */
package org.fenlanix.tjdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenlanix.tjdt.AppRun;
import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtDbAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private Search search;
	private AutoCompleteTextView start, dest;
	private Button next;

	@Before
	public void openTheSearchTab() throws Exception {
		TabActivity tabs = (TabActivity) AppRun.launchToTabs();
		// The tab's content intent is started on its own rather than through the TabHost.
		search = AppRun.start(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("list")).getContentAsIntent());
		start = search.findViewById(R.id.entry_start);
		dest = search.findViewById(R.id.entry_dest);
		next = search.findViewById(R.id.s0_next);
	}

	/**
	 * The suggestions may arrive after setText returns, so waitFor polls until the adapter holds
	 * exactly the expected items in order. A missing, extra or reordered item keeps it waiting.
	 */
	private void expectSuggestions(String typed, String... expected) throws Exception {
		start.setText(typed);
		AppRun.waitFor(() -> {
			ListAdapter adapter = start.getAdapter();
			List<Object> shown = new ArrayList<Object>();
			for (int i = 0; i < adapter.getCount(); i++) {
				shown.add(adapter.getItem(i));
			}
			return shown.equals(Arrays.asList((Object[]) expected));
		});
	}

	@Test
	public void suggestsStationsByChineseNameAndByPinyin() throws Exception {
		// A station is suggested once per line it is on, as "name line". "BeiYun" is matched
		// through the pinyin column.
		expectSuggestions("天津", "天津站 2号线", "天津站 3号线", "天津站 9号线");
		expectSuggestions("BeiYun", "北运河 6号线");
	}

	@Test
	public void nextWithKnownStationsAsksForTheDestinationThenOpensSearching() {
		// A suggestion's full text is accepted, but only the station name is passed on as the from
		// extra.
		start.setText("北站 3号线");
		next.performClick();
		assertEquals(View.VISIBLE, dest.getVisibility());
		assertEquals(search.getString(R.string.btn_search), next.getText().toString());
		dest.setText("红旗南路");
		next.performClick();
		Intent searching = shadowOf(search).getNextStartedActivity();
		assertEquals(Searching.class.getName(), searching.getComponent().getClassName());
		assertEquals("北站", searching.getStringExtra("from"));
		assertEquals("红旗南路", searching.getStringExtra("to"));
		assertEquals("0", searching.getStringExtra("sf"));
	}

	@Test
	public void emptyOrUnknownStationsAreRefused() {
		// An empty start field gets the blank_start toast.
		next.performClick();
		assertEquals(search.getString(R.string.blank_start), ShadowToast.getTextOfLatestToast());
		// An unknown start name leaves the destination field hidden.
		start.setText("北京站");
		next.performClick();
		assertEquals(View.GONE, dest.getVisibility());
		start.setText("北站");
		next.performClick();
		// Clears the toasts so that the assertion below sees only the toast from the next press.
		ShadowToast.reset();
		next.performClick();
		assertEquals(search.getString(R.string.blank_dest), ShadowToast.getTextOfLatestToast());
		// An unknown destination gets the same blank_dest toast as an empty one, and no activity
		// is started.
		dest.setText("北京站");
		next.performClick();
		assertEquals(search.getString(R.string.blank_dest), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void cancelReloadsTheStations() throws Exception {
		// This station is added after Search has loaded its list. It is suggested only once the
		// cancel button reloads the stations.
		DtDbAdapter db = new DtDbAdapter(search).open();
		db.createStation("34", "R6", "新开河", "608", "1", "8", "xinkaihe", "20260801");
		db.close();
		search.findViewById(R.id.s0_cancel).performClick();
		expectSuggestions("新开", "新开河 6号线");
	}
}
