/*
 * Registers a phone number new to the server, end to end: the number is entered, the SMS code the
 * server issued is read from its backend and typed in, select_girl_btn is picked and finishing
 * lands on the main page. It then checks the server's new user is female and the session table
 * keeps no code. It also checks that the gift-balance alert is the latest dialog and that the
 * header portrait now opens the user's own profile with the server's nickname.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.fragments.main.ActivitiesFragment;
import com.elvofen.speax.fragments.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void newPhoneRegistersWithChosenGender() throws Exception {
		AppHost host = AppHost.launch();
		// If launch leaves the activities page on top, a click on its view moves past it so the
		// header portrait can be found.
		if (host.activity.getTopFragment() instanceof ActivitiesFragment) {
			host.activity.getTopFragment().getView().performClick();
			AppHost.idle();
		}
		host.view(R.id.header_right_portrait_view).performClick();
		AppHost.idle();
		((EditText) host.view(R.id.phone_input)).setText("13912345678");
		host.view(R.id.input_phone_next_btn).performClick();
		// The next page depends on the server's answer, so it is awaited rather than reached with
		// one idle.
		AppHost.await(() -> host.activity.getTopFragment() instanceof CheckSmsCodeFragment);
		((EditText) host.view(R.id.fake_sms_code_edittext)).setText(host.server.backend.sms.get("86-13912345678"));
		// No button is pressed after typing the code; the gender page appearing shows that
		// entering the code alone sends it.
		AppHost.await(() -> host.activity.getTopFragment() instanceof SelectGenderFragment);
		// The finish button starts disabled and is enabled by the gender pick, so the idle between
		// the two clicks matters.
		host.view(R.id.select_girl_btn).performClick();
		AppHost.idle();
		host.view(R.id.select_gender_finish_btn).performClick();
		AppHost.await(() -> host.activity.getTopFragment() instanceof MainFragment);

		// The account is found by its dash-joined phone, since the server assigns the id.
		Backend.User user = host.server.backend.users.values().stream()
				.filter(u -> u.phone.equals("86-13912345678")).findFirst().get();
		assertTrue(user.female);
		// the SMS code it registered with is not kept
		assertNull(DatabaseManager.getInstance().getSessionTable().getValue(49));
		// The gift message must be the most recent dialog shown during registration.
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(host.activity.getString(R.string.register_gift_balance_msg),
				((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		alert.dismiss();
		// logged in, the header portrait opens the user's own profile
		host.view(R.id.header_right_portrait_view).performClick();
		AppHost.idle();
		assertTrue(host.activity.getTopFragment() instanceof MyProfileFragment);
		// The name shown must be the nickname the server stored, since the test never entered one.
		assertEquals(user.nickname, ((TextView) host.view(R.id.name_view)).getText().toString());
		host.stop();
	}
}
