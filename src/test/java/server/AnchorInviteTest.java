package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.fragments.call.CallingFragment;
import com.elvofen.speax.fragments.main.AnchorPopFragment;
import com.elvofen.speax.fragments.user.UserFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher intent with an anchor id brings up that anchor's invite; Answer goes on to the anchor's page, which calls. */
@RunWith(RobolectricTestRunner.class)
public class AnchorInviteTest {

	@Test
	public void answeredInviteRegistersOrGoesStraightToTheAnchorsCall() throws Exception {
		AppHost host = AppHost.launch();
		host.activity.getTopFragment().getView().performClick();
		AppHost.idle();
		// logged out: the phone and code pages, then a registration that ends on the anchor's page
		answer(host, 10002, "Mia");
		host.signIn("13911112222");
		Backend.Call call = awaitCall(host, "Mia");
		// hung up before the next invite
		host.view(R.id.right_btn).performClick();
		AppHost.idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The next invite starts only once the server has ended this call.
		AppHost.await(() -> call.state == Backend.ENDED);
		// logged in: straight to the anchor's page
		answer(host, 10001, "Lily");
		awaitCall(host, "Lily");
		host.stop();
	}

	/** Brings the app back with the launcher intent carrying the anchor's id, and answers its invite. */
	private static void answer(AppHost host, long anchorId, String name) {
		// Delivers the intent to the running activity, as a launch would while it is up.
		new Instrumentation().callActivityOnNewIntent(host.activity,
				EntryPointActivity.createLauncherIntent(host.activity).putExtra(AnchorPopFragment.ANCHOR_ID_KEY, anchorId));
		AppHost.idle();
		// The invite's text starts with the anchor's name.
		assertTrue(((TextView) host.view(R.id.recommend_view)).getText().toString().startsWith(name));
		host.view(R.id.answer_button).performClick();
		AppHost.idle();
	}

	/** The anchor's page calls a second after it opens; returns the call the server got. */
	private static Backend.Call awaitCall(AppHost host, String name) {
		AppHost.await(() -> host.activity.getTopFragment() instanceof UserFragment);
		assertEquals(name, ((TextView) host.view(R.id.name_view)).getText().toString());
		// One second on the main looper fires the page's delayed call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppHost.await(() -> host.activity.getTopFragment() instanceof CallingFragment);
		// The newest call on the server is the one this page placed.
		Backend.Call call = host.server.backend.calls.get(host.server.backend.calls.size() - 1);
		assertEquals(name, call.anchor.nickname);
		return call;
	}
}
