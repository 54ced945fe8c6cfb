/*
 * Tests Searching, which fetches routes in an AsyncTask behind a progress dialog and then opens
 * SearchResult with the same from, to and sf extras. Three tests swap the task executor for a
 * list, so the task runs only when the test runs the queued work. This lets cancel, pause and
 * resume, or destroy happen while the search is still pending. After the queue runs, the main
 * looper is idled so that the task's completion is delivered before the started activity is
 * checked.
 */
package org.fenlanix.tjdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.fenlanix.tjdt.AppRun;
import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SearchingTest {
	private Intent search;

	@Before
	public void searchAsSearchDoes() throws Exception {
		AppRun.startService();
		// Uses the same extras that Search sends for this pair at level "0".
		search = new Intent(RuntimeEnvironment.getApplication(), Searching.class)
				.putExtra("from", "北站").putExtra("to", "红旗南路").putExtra("sf", "0");
	}

	@Test
	public void fetchesTheRoutesThenOpensTheResultWithTheSameExtras() throws Exception {
		Searching searching = AppRun.start(search);
		Intent result = AppRun.nextStarted(searching);
		assertEquals(SearchResult.class.getName(), result.getComponent().getClassName());
		assertEquals("北站", result.getStringExtra("from"));
		assertEquals("红旗南路", result.getStringExtra("to"));
		assertEquals("0", result.getStringExtra("sf"));
		// conn_state[2] is the status text left showing once the fetch has finished.
		assertEquals(searching.getResources().getStringArray(R.array.conn_state)[2],
				((TextView) searching.findViewById(R.id.conn_status_text)).getText().toString());
		// The fetched direct routes stay readable from DtService: the two rows that
		// SearchResultTest shows for this pair.
		assertEquals(2, DtService.getDirectTrans().getDirectTrans().size());
		assertTrue(searching.isFinishing());
	}

	@Test
	public void cancelStopsTheSearchAndClosesTheScreen() throws Exception {
		List<Runnable> queued = new ArrayList<Runnable>();
		// Queuing instead of running keeps the task pending when cancel is pressed.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		Searching searching = AppRun.start(search);
		searching.findViewById(R.id.conn_cancel_button).performClick();
		assertTrue(searching.isFinishing());
		assertTrue(searching.mGetTransitemTask.isCancelled());
		// The cancelled task is run afterwards, and it must still not open the result.
		queued.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(searching).getNextStartedActivity());
	}

	@Test
	public void aPauseStopsTheSearchAndTheResumeRunsItOnce() throws Exception {
		List<Runnable> queued = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		ActivityController<Searching> controller = Robolectric.buildActivity(Searching.class, search).setup();
		// Pauses and resumes before the queued work runs. The assertions below expect exactly one
		// SearchResult, so the resume must not leave two searches that both open it.
		controller.pause().resume();
		queued.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		Searching searching = controller.get();
		assertEquals(SearchResult.class.getName(), shadowOf(searching).getNextStartedActivity().getComponent().getClassName());
		// A second started activity would mean the search ran twice.
		assertNull(shadowOf(searching).getNextStartedActivity());
	}

	@Test
	public void leavingDuringTheSearchClosesTheDialogAndOpensNoResult() throws Exception {
		List<Runnable> queued = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		// The activity is destroyed while the task is still queued. The dialog must be dismissed,
		// and the later completion must not start SearchResult.
		Searching searching = Robolectric.buildActivity(Searching.class, search).setup().pause().stop().destroy().get();
		assertFalse(searching.mPgdialog.isShowing());
		queued.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(searching).getNextStartedActivity());
	}
}
