/*
 * Runs a call the anchor answers, then shifts the server's start of the call three minutes back.
 * It waits until the call screen's clock shows 03:, hangs up with confirmation and touches the
 * third star in the rating dialog. The server then records one rating worth 3 for the anchor.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.fragments.call.CallingFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** After a call longer than two minutes the rating the user gives reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class RatingAfterLongCallTest {

	@Test
	public void ratingAfterLongCallIsStored() throws Exception {
		AppHost host = AppHost.launch();
		host.login("13911110002");
		Backend.User me = host.server.backend.users.get(DatabaseManager.getInstance().getSessionTable().getUid());
		Peer anchor = new Peer(host, "86-13800000001");
		anchor.answerCallFrom(host, me.id);
		View view = host.activity.getTopFragment().getView();
		AppHost.await(() -> view.findViewById(R.id.speaker_btn).getVisibility() == View.VISIBLE);

		// the server's call began three minutes ago: its next status moves the call's clock; then hang up and give three stars
		synchronized (host.server.backend) {
			// 180000 ms is three minutes. The server record is changed under the backend's lock,
			// which the server code also holds.
			host.server.backend.calls.get(0).answered -= 180000;
		}
		TextView time = view.findViewById(R.id.time_info_text);
		// The main looper is advanced a second at a time until a status from the server has moved
		// the shown clock to "03:".
		AppHost.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return time.getText().toString().startsWith("03:");
		});
		// the same clock past an hour keeps its hours
		assertEquals("01:30:00", DateFormatUtils.formatDuration(90 * 60000L));
		view.findViewById(R.id.right_btn).performClick();
		AppHost.idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rating_view) != null);
		Dialog rating = ShadowDialog.getLatestDialog();
		View star3 = rating.findViewById(R.id.rating_star_3);
		// One ACTION_DOWN a pixel right of the third star's left edge selects three stars.
		rating.findViewById(R.id.rating_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, star3.getLeft() + 1, 1, 0));
		rating.findViewById(R.id.dialog_rating_btn).performClick();
		Backend.User rated = host.server.backend.users.get(anchor.id);
		// rated counts ratings and rateSum sums the stars, so one rating of three gives 1 and 3.
		AppHost.await(() -> rated.rated == 1 && !(host.activity.getTopFragment() instanceof CallingFragment));
		assertEquals(3, rated.rateSum);
		host.stop();
	}
}
