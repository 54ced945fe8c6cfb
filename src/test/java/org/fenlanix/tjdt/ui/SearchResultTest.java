/*
 * Drives the route-result screen end to end under Robolectric. Each test launches the app to its
 * tabs, starts Searching with from, to and sf extras, follows it to the SearchResult it opens, and
 * reads that screen's rows straight from the list adapter. The sf value picks the route level: "0"
 * for direct routes, "1" for one transfer and "2" for two. The Button01 button is checked at both
 * ends: below level 2 it opens the next level, and at level 2 it only shows a toast.
 */
package org.fenlanix.tjdt.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.fenlanix.tjdt.AppRun;
import org.fenlanix.tjdt.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

	/**
	 * Launching to the tabs runs the splash download, so the station table is filled before any
	 * search. SplashTest checks that it holds 33 rows afterwards.
	 */
	@Before
	public void loadTheStations() throws Exception {
		AppRun.launchToTabs();
	}

	/**
	 * Takes the same two hops as the app. Searching fetches the routes, and the activity it starts
	 * next is brought up and returned.
	 */
	private SearchResult search(String from, String to, String sf) throws Exception {
		Intent searching = new Intent(RuntimeEnvironment.getApplication(), Searching.class)
				.putExtra("from", from).putExtra("to", to).putExtra("sf", sf);
		return AppRun.start(AppRun.nextStarted(AppRun.start(searching)));
	}

	/**
	 * Builds the row from the adapter with no view to recycle, so the result does not depend on
	 * what the ListView itself has laid out.
	 */
	private static View row(SearchResult result, int position) {
		ListView list = result.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Only the two station texts are trimmed, so stray whitespace is tolerated in station names
	 * but not in the route or stop-count texts. One station id ends one leg and starts the next
	 * (txt_to, then txt_trans1), so consecutive legs share an id.
	 */
	private static void assertLeg(View row, int fromId, String from, int toId, String to, int routeId, String route,
			int countId, String count) {
		assertEquals(from, ((TextView) row.findViewById(fromId)).getText().toString().trim());
		assertEquals(to, ((TextView) row.findViewById(toId)).getText().toString().trim());
		assertEquals(route, ((TextView) row.findViewById(routeId)).getText().toString());
		assertEquals(count, ((TextView) row.findViewById(countId)).getText().toString());
	}

	/**
	 * Throws ClassCastException if the background is not a ColorDrawable, so a change of drawable
	 * type breaks this helper rather than the assertion.
	 */
	private static int colour(View row, int id) {
		return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void directRoutesThenOneLevelDeeper() throws Exception {
		SearchResult result = search("北站", "红旗南路", "0");
		assertEquals(2, result.getListView().getAdapter().getCount());
		View row = row(result, 0);
		assertLeg(row, R.id.txt_from, "北站", R.id.txt_to, "红旗南路", R.id.txt_route, "6号线", R.id.txt_stopcount, "6");
		assertEquals(result.getColor(R.color.R6), colour(row, R.id.color_route));
		// A direct row hides the transfer fields.
		assertEquals(View.GONE, row.findViewById(R.id.txt_trans1).getVisibility());
		assertEquals("3号线", ((TextView) row(result, 1).findViewById(R.id.txt_route)).getText().toString());
		// Below level 2 the button restarts Searching with sf one higher, here "1".
		result.findViewById(R.id.Button01).performClick();
		Intent deeper = shadowOf(result).getNextStartedActivity();
		assertEquals(Searching.class.getName(), deeper.getComponent().getClassName());
		assertEquals("1", deeper.getStringExtra("sf"));
	}

	@Test
	public void oneTransferRoutesAndTheEmptyView() throws Exception {
		View row = row(search("洪湖里", "天塔", "1"), 0);
		assertLeg(row, R.id.txt_from, "洪湖里", R.id.txt_to, "营口道", R.id.txt_route, "1号线", R.id.txt_stopcount, "5");
		// The second leg starts at txt_to, where the first one ended, and ends at txt_trans1.
		assertLeg(row, R.id.txt_to, "营口道", R.id.txt_trans1, "天塔", R.id.txt_route1, "3号线", R.id.txt_stopcount1, "2");
		assertEquals(View.GONE, row.findViewById(R.id.txt_trans2).getVisibility());
		// The same pair has no one-transfer routes, so the adapter is empty and the empty view is
		// shown instead.
		SearchResult none = search("北站", "红旗南路", "1");
		assertEquals(0, none.getListView().getAdapter().getCount());
		assertEquals(View.VISIBLE, none.findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void twoTransferRoutesAreTheLastLevel() throws Exception {
		SearchResult result = search("洪湖里", "大王庄", "2");
		assertEquals(2, result.getListView().getAdapter().getCount());
		View row = row(result, 0);
		assertLeg(row, R.id.txt_from, "洪湖里", R.id.txt_to, "西南角", R.id.txt_route, "1号线", R.id.txt_stopcount, "3");
		assertLeg(row, R.id.txt_to, "西南角", R.id.txt_trans1, "天津站", R.id.txt_route1, "2号线", R.id.txt_stopcount1, "3");
		assertLeg(row, R.id.txt_trans1, "天津站", R.id.txt_trans2, "大王庄", R.id.txt_route2, "9号线", R.id.txt_stopcount2, "1");
		assertEquals(result.getColor(R.color.R9), colour(row, R.id.color_route2));
		// Level 2 is the last one, so the button shows the no_routes toast instead of starting
		// another search.
		result.findViewById(R.id.Button01).performClick();
		assertEquals(result.getString(R.string.no_routes), ShadowToast.getTextOfLatestToast());
	}
}
