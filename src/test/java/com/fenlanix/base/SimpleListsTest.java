/*
 * Drives the three list base classes and the HTTP task through Robolectric, using small subclasses
 * that record what the base code hands them. Lines checks a fixed category list, Deals checks a
 * single background load, and Pages checks paged loading, where the first request returns a full
 * page and each later one only five items. Tests that need control over timing capture the
 * AsyncTask work and run it by hand.
 */
package com.fenlanix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fenlanix.tjdt.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleListsTest {

	public static class Lines extends SimpleList {
		int shownPosition = -1;
		String shownCategory;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// The categories are set before super.onCreate runs, and the first test expects its
			// rows to show them.
			setCategories(new String[] { "1号线", "2号线" });
			super.onCreate(savedInstanceState);
		}

		@Override
		public void showDeals(int position, String category) {
			shownPosition = position;
			shownCategory = category;
		}
	}

	public static class Deals extends SimpleLoadingList<String> {
		/**
		 * These fields are volatile because initData writes them on the loading thread while the
		 * test thread reads them.
		 */
		volatile String request;
		volatile boolean offMainThread;
		int selected = -1;

		@Override
		public void mkReqParam() {
			mReqParam = "deals?city=tj";
		}

		@Override
		public boolean initData(String reqParam) {
			request = reqParam;
			// Records whether the load ran away from the main looper; the test asserts that it
			// did.
			offMainThread = Looper.myLooper() != Looper.getMainLooper();
			return true;
		}

		@Override
		public void fillDataitems() {
			dataitems.add("北站");
			dataitems.add("天津站");
			// Items are added ahead of super.fillDataitems.
			super.fillDataitems();
		}

		@Override
		public void bindView(View v, String item) {
			((TextView) v.findViewById(R.id.hotDealTitle)).setText(item);
		}

		@Override
		public void showSelectedDeal(int pos) {
			selected = pos;
		}
	}

	public static class Pages extends SimpleContLoadingList<String> {
		/**
		 * The list is synchronized because initData runs on a worker thread while the test polls
		 * its size.
		 */
		final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void mkReqParam() {
			mReqParam = "deals?city=tj";
		}

		@Override
		public boolean initData(String reqParam) {
			requests.add(reqParam);
			// The first request returns countsperpage items and every later one returns five; the
			// tests show the first page as 20 rows, so two requests give 20 + 5 = 25.
			for (int i = 0; i < (requests.size() == 1 ? countsperpage : 5); i++) {
				dataitems.add(reqParam + " #" + i);
			}
			return true;
		}
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter instead of reading a view that is attached to the
		// list.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void simpleListShowsItsCategoriesAndPassesOnAClick() {
		Lines lines = Robolectric.buildActivity(Lines.class).setup().get();
		ListView list = lines.getListView();
		View row = row(list, 1);
		assertEquals("2号线", ((TextView) row.findViewById(R.id.itemname)).getText().toString());
		// A click on position 1 must show the category as a toast and pass position 1 and its text
		// to showDeals.
		list.performItemClick(row, 1, 1);
		assertEquals("2号线", ShadowToast.getTextOfLatestToast());
		assertEquals(1, lines.shownPosition);
		assertEquals("2号线", lines.shownCategory);
	}

	@Test
	public void loadingListLoadsOnceInTheBackgroundThenShowsTheItems() throws Exception {
		Deals deals = Robolectric.buildActivity(Deals.class).setup().get();
		// Polls until the progress dialog closes, which marks the end of the load.
		AppRun.waitFor(() -> !deals.mPgdialog.isShowing());
		assertEquals("deals?city=tj", deals.request);
		assertTrue(deals.offMainThread);
		ListView list = deals.getListView();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("天津站", ShadowToast.getTextOfLatestToast());
		assertEquals(1, deals.selected);
	}

	@Test
	public void contLoadingListAsksForTheNextPageUntilAShortOne() throws Exception {
		Pages pages = Robolectric.buildActivity(Pages.class).setup().get();
		AppRun.waitFor(() -> pages.mGetDealsTask == null);
		// Position 20, one past the 20 items of the first page, is the load-more footer row.
		View footer = row(pages.lv, 20);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.findViewById(R.id.loadMoreButton).performClick();
		// Moves the main looper's clock forward two seconds so that work the click posted with a
		// delay can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppRun.waitFor(() -> pages.requests.size() == 2 && pages.mGetDealsTask == null);
		assertEquals("deals?city=tj&page=2", pages.requests.get(1));
		// 20 items from the first page plus 5 from the second; a page shorter than a full one
		// hides the footer.
		assertEquals(25, pages.dataitems.size());
		assertEquals(View.INVISIBLE, footer.getVisibility());
	}

	@Test
	public void contLoadingListShowsAPageWhenItCompletesAndLoadsTheFirstOnce() {
		List<Runnable> queued = new ArrayList<Runnable>();
		// Each task is kept in the list instead of being run, so the test decides when background
		// work happens.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		ActivityController<Pages> controller = Robolectric.buildActivity(Pages.class).setup();
		Pages pages = controller.get();
		// Runs only the first load's background part; the adapter stays empty until the main
		// looper delivers the result.
		queued.remove(0).run();
		assertEquals(0, pages.mAdapterSimpleItem.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, pages.mAdapterSimpleItem.getCount());
		// Pausing and resuming must not queue a second load or add the first page's items twice.
		controller.pause().resume();
		assertTrue(queued.isEmpty());
		assertEquals(20, pages.dataitems.size());
	}

	@Test
	public void leavingDuringTheLoadClosesTheDialog() {
		List<Runnable> queued = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		// Both activities are destroyed while their loads are still queued, so their dialogs must
		// already be closed; running the queued tasks afterwards must not throw.
		Deals deals = Robolectric.buildActivity(Deals.class).setup().pause().stop().destroy().get();
		Pages pages = Robolectric.buildActivity(Pages.class).setup().pause().stop().destroy().get();
		assertFalse(deals.mPgdialog.isShowing());
		assertFalse(pages.mPgdialog.isShowing());
		queued.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void httpAsyncTaskReportsAFailedLoad() throws Exception {
		SimpleHttpAsyncTask failing = new SimpleHttpAsyncTask();
		// The base initData reports failure with an error message, while an override that returns
		// true leaves the message null.
		assertFalse(failing.execute("stations").get());
		assertEquals("get data from server failed", failing.getErrorMessage());
		SimpleHttpAsyncTask loading = new SimpleHttpAsyncTask() {
			@Override
			public boolean initData(String reqParam) {
				return reqParam.equals("stations");
			}
		};
		assertTrue(loading.execute("stations").get());
		assertNull(loading.getErrorMessage());
	}
}
