package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.fragments.call.CallingFragment;
import com.elvofen.speax.fragments.call.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app calls an anchor (a second client) who answers; hanging up settles the call on the server. */
@RunWith(RobolectricTestRunner.class)
public class CallAnchorTest {

	@Test
	public void answeredCallRunsOnTheServersChannelAndHangUpSettlesIt() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		activity.getTopFragment().getView().performClick();
		AppHost.idle();
		host.login("13800000003");
		Backend.User me = host.server.backend.users.get(DatabaseManager.getInstance().getSessionTable().getUid());
		host.server.credit(me.id, 100);
		Peer anchor = new Peer(host, "86-13800000001");

		// The peer answers the app's call and returns the channel it was put on.
		String channel = anchor.answerCallFrom(host, me.id);
		View view = activity.getTopFragment().getView();
		// the server confirms the call on the channel the app joined: the speaker button shows
		AppHost.await(() -> view.findViewById(R.id.speaker_btn).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view.findViewById(R.id.wait_for_anchor_answer_view).getVisibility());
		Backend.Call call = host.server.backend.calls.get(0);
		assertEquals(channel, call.channel);
		// 100 credited, less 10 once the call runs.
		assertEquals(90, me.balance);

		// the engine reports an expired key (109) again and again: each time a new key is fetched
		ChatFragment chat = (ChatFragment) activity.getTopFragment();
		// Twice, so a report that comes after a refresh still gets a new key.
		for (int i = 0; i < 2; i++) {
			String key = call.callerKey;
			// Reported until the server holds a new key, so each round waits for its own refresh.
			AppHost.await(() -> {
				chat.handleError(109);
				return !call.callerKey.equals(key);
			});
		}

		view.findViewById(R.id.right_btn).performClick();
		AppHost.idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(() -> call.state == Backend.ENDED && !(activity.getTopFragment() instanceof CallingFragment));
		assertEquals(6, host.server.backend.users.get(anchor.id).income);
		// The caller ended the call, so the end message names the caller.
		assertTrue(call.endMessage.startsWith("The caller"));
		host.stop();
	}
}
