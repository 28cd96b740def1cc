/*
 * Checks that favorites and the black list made in the app land in the server's per-user sets. The
 * test favorites an anchor from its page and reopens the page through the favorites list to see it
 * shown as followed. A second tap unfollows it, and the "more" pop-up menu then black-lists it.
 * Last, two favorite requests are sent at once to show that each callback ends its own request.
 * popupList and find locate the pop-up's list by walking the newest window's views.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.notification.UserActions;
import com.elvofen.speax.scene.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * On an anchor's page the app's user favorites the anchor; opened again from the favorites list, the page shows it
 * followed and a second tap takes it out. Then the user black-lists it from the "more" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAndBlackListTest {

	/** The list of the pop-up window shown last, or null. */
	private static ListView popupList() {
		// The last root name is taken as the newest window, which is where the pop-up opens.
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		View root = windows.getRootView(names[names.length - 1]);
		// A root that is not a ViewGroup has no children to search, so the result is null.
		return root instanceof ViewGroup ? find((ViewGroup) root) : null;
	}

	/**
	 * Searches depth-first in child order and returns the first ListView found, or null if the
	 * tree holds none.
	 */
	private static ListView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			ListView list = child instanceof ListView ? (ListView) child : child instanceof ViewGroup ? find((ViewGroup) child) : null;
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	@Test
	public void favoriteAndBlackListReachTheServersLists() throws Exception {
		AppHost host = AppHost.launch();
		host.login("13911110003");
		long me = DatabaseManager.getInstance().getSessionTable().getUid();
		// The id comes back as text through reflection on the user record, so it is parsed to a
		// long.
		long lily = Long.parseLong(ServerState.user(host.server, "86-13800000001", "id"));
		host.activity.showFragment(null, UserFragment.newInstance(lily), true);
		AppHost.await(() -> DatabaseManager.getInstance().getUserTable().getUser(lily) != null);

		ImageView favorite = (ImageView) host.view(R.id.favorite_btn);
		favorite.performClick();
		// the reply is in once the button is enabled again
		AppHost.await(() -> favorite.isEnabled() && ServerState.favorites(host.server, me).contains(lily));
		host.activity.onBackPressed();
		// Goes through the header portrait, the header's right button and the favorites button in
		// that order. It idles after each tap so the next screen is up before the next tap.
		for (int id : new int[] {R.id.header_right_portrait_view, R.id.header_right_btn, R.id.favorites_btn}) {
			host.view(id).performClick();
			AppHost.idle();
		}
		ListView favorites = (ListView) host.view(R.id.favorite_list);
		// A single row shows that the server holds exactly one favorite for this user.
		AppHost.await(() -> favorites.getChildCount() == 1);
		favorites.getChildAt(0).findViewById(R.id.portrait_view).performClick();
		AppHost.idle();
		ImageView again = (ImageView) host.view(R.id.favorite_btn);
		// The reopened page proves it loaded as followed by showing the follow drawable, compared
		// by resource id.
		assertEquals(R.drawable.a_ic_data_follow, shadowOf(again.getDrawable()).getCreatedFromResId());
		again.performClick();
		AppHost.await(() -> !ServerState.favorites(host.server, me).contains(lily));

		AppHost.idle();
		host.view(R.id.header_right_btn).performClick();
		AppHost.await(() -> popupList() != null);
		ListView menu = popupList();
		// The menu adapter's items are MenuItemImpl. Only the item with id menu_defriend is
		// clicked, wherever it sits in the list.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((MenuItemImpl) menu.getAdapter().getItem(i)).getItemId() == R.id.menu_defriend) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			}
		}
		AppHost.idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(() -> ServerState.blacks(host.server, me).contains(lily));

		// two favorites sent at once: each caller hears the end of its own request
		List<RequestDispatcher> pending = new ArrayList<>();
		for (String phone : new String[] {"86-13800000002", "86-13800000003"}) {
			// Both requests go out without waiting. onStart records each spec, and onFinish fails
			// the test if its spec is not pending, which catches a finish for a foreign or
			// repeated request.
			UserActions.setFavorite(host.activity.getTopFragment(), Long.parseLong(ServerState.user(host.server, phone, "id")), true, new UserActions.ActionCallback() {
				public void onStart(RequestDispatcher spec) {
					pending.add(spec);
				}

				public void onFinish(RequestDispatcher spec) {
					assertTrue(pending.remove(spec));
				}

				public void onSuccess(RequestDispatcher spec) {
				}
			});
		}
		// The list empties only after both requests have finished.
		AppHost.await(pending::isEmpty);
		// The count is two because the earlier favorite was already removed.
		assertEquals(2, ServerState.favorites(host.server, me).size());
		host.stop();
	}
}
