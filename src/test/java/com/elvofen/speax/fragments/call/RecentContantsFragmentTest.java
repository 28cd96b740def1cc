/*
 * Logs a phone in through AppHost, places one call for user 10003 with CallAnchorRequest, then
 * opens the recent contacts page from home's left header button. The page must list exactly that
 * one callee, and tapping the row's portrait must open the user page.
 */
package com.elvofen.speax.fragments.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.protocol.request.CallAnchorRequest;
import com.elvofen.speax.scene.NetSceneQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentContantsFragmentTest {

	@Test
	public void listsTheUsersTheAccountCalled() throws Exception {
		AppHost host = AppHost.launch();
		// Closes the activities pop-up here, so login finds home already on top and skips its own
		// close step.
		host.activity.getTopFragment().getView().performClick();
		host.login("13900000002");
		NetSceneQueue.getInstance().runScene(new CallAnchorRequest(10003));
		AppHost.idle();

		host.activity.getTopFragment().getView().findViewById(R.id.header_left_btn).performClick();
		AppHost.await(() -> host.activity.getTopFragment() instanceof RecentContantsFragment);
		ListView list = host.activity.getTopFragment().getView().findViewById(R.id.recent_contacts_list);
		// The list fills only after the server's reply, so the test waits for its single row
		// instead of checking at once.
		AppHost.await(() -> list.getChildCount() == 1);
		assertEquals("Leo", ((TextView) list.getChildAt(0).findViewById(R.id.name_view)).getText().toString());
		list.getChildAt(0).findViewById(R.id.portrait_view).performClick();
		AppHost.idle();
		assertTrue(host.activity.getTopFragment() instanceof UserFragment);
		host.stop();
	}
}
