/*
 * Drives the recommend list in the Robolectric-hosted app. After the first page loads, it checks
 * ten nicknames in rank order. It then selects the last row so the list fetches and appends a
 * second page, and checks the two extra names. The names helper reads the adapter directly, so the
 * checks do not depend on which rows are laid out.
 */
package com.elvofen.speax.fragments.main;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.h.message.RecommendItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommend list pages with SwipeRefreshLoadListViewLayout: its end brings the next page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

	/**
	 * Collects anchor nicknames from the adapter in position order, skipping null items, so the
	 * returned size counts only non-null entries rather than adapter.getCount().
	 */
	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				names.add(((RecommendItem) adapter.getItem(i)).anchor.nickname);
			}
		}
		return names;
	}

	@Test
	public void listShowsRankedAnchorsAndLoadsTheNextPageAtItsEnd() throws Exception {
		AppHost host = AppHost.launch();
		host.activity.getTopFragment().getView().performClick();
		AppHost.idle();
		ListView list = host.activity.getTopFragment().getView().findViewById(R.id.recommend_list_view);
		AppHost.await(() -> names(list.getAdapter()).size() == 10);
		assertEquals(List.of("Leo", "Lily", "Mia", "Zoe", "Ava", "Max", "Ivy", "Amy", "Sam", "Eve"), names(list.getAdapter()));

		// Selecting the last position is what reaches the list's end; await then polls until two
		// more names arrive, so 10 becomes 12.
		list.setSelection(list.getAdapter().getCount() - 1);
		AppHost.await(() -> names(list.getAdapter()).size() == 12);
		assertEquals(List.of("Kai", "Joy"), names(list.getAdapter()).subList(10, 12));
		host.stop();
	}
}
