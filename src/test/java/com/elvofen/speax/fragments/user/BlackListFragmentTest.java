/*
 * Tests the swipe-to-remove menu of the black list. Two users are black-listed for user 10001 on
 * the server, and the list is opened through the profile and then the settings page. A synthetic
 * left swipe on the first row reveals a Remove button. Its click deletes that user on the server
 * and from the adapter, after which the row's content slides back.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class BlackListFragmentTest {

	private static void open(EntryPointActivity activity, int id) {
		activity.getTopFragment().getView().findViewById(id).performClick();
		AppHost.idle();
	}

	/**
	 * Builds one MotionEvent at the given point with equal down and event times, dispatches it to
	 * the list and recycles it at once.
	 */
	private static void touch(ListView list, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void swipeMenuRemovesABlackListedUserOnTheServerAndFromTheList() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		host.login("13800000001");
		// Entries go straight into the server's set after login and before the page opens, so the
		// first load already sees both.
		ServerState.blacks(host.server, 10001).add(10002L);
		ServerState.blacks(host.server, 10001).add(10003L);
		open(activity, R.id.header_right_portrait_view);
		open(activity, R.id.header_right_btn);
		open(activity, R.id.black_list_btn);
		ListView list = activity.getTopFragment().getView().findViewById(R.id.black_list);
		AppHost.await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);

		// a left swipe on the first row (Mia) opens its menu; its button removes her
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// y is the row's vertical centre, so all four events hit the first row.
		float y = row.getTop() + row.getHeight() / 2f;
		// The drag runs from 10 px inside the right edge through the middle to x = 10, a leftward
		// swipe across nearly the whole width, and ends with UP at that point.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y);
		touch(list, MotionEvent.ACTION_MOVE, 10, y);
		touch(list, MotionEvent.ACTION_UP, 10, y);
		// The row's child 0 is the content, shifted left (negative translationX) while open, and
		// child 1 is the menu.
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		assertTrue(row.getChildAt(0).getTranslationX() < 0);
		assertEquals("Remove", ((android.widget.TextView) menu.getChildAt(0)).getText().toString());
		menu.getChildAt(0).performClick();
		// Waits for the server removal first, then idles so the list update on the main thread
		// runs before the count is checked.
		AppHost.await(() -> !ServerState.blacks(host.server, 10001).contains(10002L));
		AppHost.idle();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(ServerState.blacks(host.server, 10001).contains(10003L));
		// The adapter's item id is the user id, so the remaining row is 10003.
		assertEquals(10003L, list.getAdapter().getItemId(0));
		assertFalse(row.getChildAt(0).getTranslationX() < 0);
		host.stop();
	}
}
