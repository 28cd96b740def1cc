/*
 * Drives the app through a call its user cannot pay for. A freshly signed-in user opens the
 * profile of the user the server's map yields first and taps call. The confirm dialog leads to the
 * VIP page. Once the server record is made VIP, the same tap lands on the balance page, and the
 * server's call list stays empty throughout.
 */
package server;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.fragments.user.BalanceFragment;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.fragments.vip.VipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A call the caller cannot pay for: without VIP the app offers VIP, a VIP is sent to recharge. */
@RunWith(RobolectricTestRunner.class)
public class CallWithoutBalanceTest {

	@Test
	public void unpaidCallLeadsToVipOrRecharge() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		activity.getTopFragment().getView().performClick();
		AppHost.idle();
		host.login("13800000002");
		// Whichever user the server's map iterates first serves as the callee.
		Backend.User anchor = host.server.backend.users.values().iterator().next();
		activity.showFragment(null, UserFragment.newInstance(anchor.id), true);
		// The profile is ready once the anchor is in the local user table; only then is its call
		// button used.
		AppHost.await(() -> DatabaseManager.getInstance().getUserTable().getUser(anchor.id) != null);
		UserFragment profile = (UserFragment) activity.getTopFragment();

		profile.getView().findViewById(R.id.call_btn).performClick();
		// The dialog comes up after an asynchronous step, so it is polled for rather than expected
		// after a single idle.
		AppHost.await(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof VipFragment);

		// VIP is granted straight on the server record, with no request from the app.
		// Long.MAX_VALUE keeps it from expiring whatever the clock reads.
		host.server.backend.users.get(DatabaseManager.getInstance().getSessionTable().getUid()).vipUntil = Long.MAX_VALUE;
		activity.getFragmentNavigator().popBack();
		// The call button must be enabled again before the second tap, or that tap would be lost.
		AppHost.await(() -> activity.getTopFragment() == profile && profile.getView().findViewById(R.id.call_btn).isEnabled());
		profile.getView().findViewById(R.id.call_btn).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof BalanceFragment);
		// The recharge path is taken without the server ever creating a call.
		assertTrue(host.server.backend.calls.isEmpty());
		host.stop();
	}
}
