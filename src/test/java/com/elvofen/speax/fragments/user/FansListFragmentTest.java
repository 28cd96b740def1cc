/*
 * Checks that the favorites and fans lists reached from the settings page show the server's users.
 * Favorites lists the two followed users in the order they were added. Fans pages twelve generated
 * followers: ten at first, and two more once the last row is selected.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class FansListFragmentTest {

	private static void open(EntryPointActivity activity, int id) {
		activity.getTopFragment().getView().findViewById(id).performClick();
		AppHost.idle();
	}

	/**
	 * Builds a fresh row view from the adapter for the position instead of reading a laid-out
	 * child, so rows off screen can be checked as well.
	 */
	private static String name(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.name_view)).getText().toString();
	}

	@Test
	public void favoritesAndFansListTheServersUsersAndPage() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		host.login("13800000001");
		ServerState.favorites(host.server, 10001).add(10002L);
		ServerState.favorites(host.server, 10001).add(10003L);
		// addUsers creates 12 users named Fan1 to Fan12, as the names checked below show, and each
		// one then favorites 10001, which makes it a fan.
		for (long fan : ServerState.addUsers(host.server, "Fan", 12)) {
			ServerState.favorites(host.server, fan).add(10001L);
		}
		open(activity, R.id.header_right_portrait_view);
		open(activity, R.id.header_right_btn);
		EditProfileFragment settings = (EditProfileFragment) activity.getTopFragment();

		open(activity, R.id.favorites_btn);
		ListView favorites = activity.getTopFragment().getView().findViewById(R.id.favorite_list);
		AppHost.await(() -> favorites.getAdapter().getCount() == 2);
		assertEquals("Mia", name(favorites, 0));
		assertEquals("Leo", name(favorites, 1));
		activity.onBackPressed();
		AppHost.idle();

		open(activity, R.id.fans_btn);
		ListView fans = activity.getTopFragment().getView().findViewById(R.id.fans_list);
		AppHost.await(() -> fans.getAdapter().getCount() == 10);
		assertEquals("Fan1", name(fans, 0));
		// Selecting position 9, the last of the first ten, makes the list load the next page,
		// after which the count reaches 12.
		fans.setSelection(9);
		AppHost.await(() -> fans.getAdapter().getCount() == 12);
		assertEquals("Fan12", name(fans, 11));
		host.stop();
	}
}
