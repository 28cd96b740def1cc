/*
 * Sets an anchor's chat price through the price page against the test server. Of four listed
 * prices, the fourth is refused with a grade-lock toast for this grade 2 user; the third is
 * picked, stored as 20, and shown on the main page. Reopening the page, a custom price of 25 keeps
 * the dialog's OK button disabled while 12 is accepted and stored. Each time, the finish button
 * saves and returns to MainFragment.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.fragments.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class ChatPriceSettingFragmentTest {

	@Test
	public void pickedAndCustomPricesAreStoredByServerAndGradeLockedOnesRefused() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		host.login("13800000001");
		activity.getTopFragment().getView().findViewById(R.id.anchor_page_layout).performClick();
		AppHost.idle();
		activity.findViewById(R.id.price_text_view).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof ChatPriceSettingFragment);
		ListView prices = activity.getTopFragment().getView().findViewById(R.id.price_list_view);
		// Waits for four rows, since the item clicks below address positions 2 and 3.
		AppHost.await(() -> prices.getCount() == 4);

		// grade 2 may not take the grade 3 price
		prices.performItemClick(null, 3, 4);
		assertEquals(activity.getString(R.string.grade_lock_cannot_select), ShadowToast.getTextOfLatestToast());
		// Position 2 (id 3) is within grade 2 and holds the price 20, as the server value checked
		// below shows.
		prices.performItemClick(null, 2, 3);
		activity.getTopFragment().getView().findViewById(R.id.set_price_finish_btn).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof MainFragment);
		assertEquals("20", ServerState.user(host.server, "86-13800000001", "price"));
		// The expected text is formatted from the same string resource with the amount 20, so it
		// matches whatever wording the resource has.
		AppHost.await(() -> ((TextView) activity.findViewById(R.id.price_text_view)).getText().toString()
				.equals(activity.getString(R.string.price_text, 20)));

		// a custom price: above what grade 2 unlocks is refused in the dialog, one within is stored
		activity.findViewById(R.id.price_text_view).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof ChatPriceSettingFragment);
		ListView again = activity.getTopFragment().getView().findViewById(R.id.price_list_view);
		// A new fragment instance is shown, so the list is looked up again rather than reusing the
		// old reference.
		AppHost.await(() -> again.getCount() == 4);
		activity.getTopFragment().getView().findViewById(R.id.custom_price_btn).performClick();
		AppHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = dialog.findViewById(R.id.dialog_input);
		input.setText("25");
		// The OK button's enabled state follows the typed text directly: 25 is above what grade 2
		// unlocks, while 12 is within it.
		assertFalse(dialog.findViewById(R.id.dialog_ok_btn).isEnabled());
		input.setText("12");
		dialog.findViewById(R.id.dialog_ok_btn).performClick();
		AppHost.idle();
		activity.getTopFragment().getView().findViewById(R.id.set_price_finish_btn).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof MainFragment);
		assertEquals("12", ServerState.user(host.server, "86-13800000001", "price"));
		host.stop();
	}
}
