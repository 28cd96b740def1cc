package com.elvofen.speax.views.swipeviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Load-more of the list layout the list screens use. Stand-in until a list screen (FansListFragment,
 * BlackListFragment, RecommendFragment) can run here: it waits on the activities (issue 11), the
 * scenes with the stand-in server (issues 7-9), protobuf (3) and the DAO names (13).
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLoadListViewLayoutTest {

	/**
	 * Counts onLoadingMore calls; JUnit makes a new instance for each test, so it starts at zero.
	 */
	private int loads;

	@Test
	public void reachingTheEndLoadsTheNextPageOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeRefreshLoadListViewLayout layout = new SwipeRefreshLoadListViewLayout(activity);
		ListView listView = new ListView(activity);
		listView.setId(android.R.id.list);
		layout.addView(listView);
		activity.setContentView(layout);

		// as FavoriteListFragment: the screen names its load-more onLoadingMore
		layout.initListView(android.R.id.list);
		final List<String> rows = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
		layout.setAdapter(adapter);
		layout.setCanLoadMore(true);
		layout.setOnRefreshAndLoadingListener(new SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener() {
			@Override
			public void onLoadingMore() {
				loads++;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Setting the adapter and the listener while at the top loads nothing.
		assertEquals(0, loads);

		// Selecting the last of the 30 rows reaches the end, which loads once and adds the loading
		// footer.
		listView.setSelection(29);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, loads);
		assertTrue(layout.isLoadingMore());
		assertEquals(1, listView.getFooterViewsCount());

		// the page fails: the footer goes and the list stays put without asking again
		layout.stopLoadMore();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(layout.isLoadingMore());
		assertEquals(0, listView.getFooterViewsCount());
		assertEquals(1, loads);

		// leaving the end and coming back retries
		listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		listView.setSelection(29);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, loads);

		// the last page came: no more loads
		for (int i = 30; i < 40; i++) {
			rows.add("row " + i);
		}
		// With load-more off, reaching the new last row, 39, leaves the count at 2.
		layout.setCanLoadMore(false);
		layout.stopLoadMore();
		adapter.notifyDataSetChanged();
		listView.setSelection(39);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, loads);
	}
}
