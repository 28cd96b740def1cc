package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.fragments.main.ActivitiesFragment;
import com.elvofen.speax.fragments.main.AnchorPopFragment;
import com.elvofen.speax.h.dao.SessionStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void knownPhoneLogsInFromAnInviteAfterAWrongCode() throws Exception {
		AppHost host = AppHost.launch();
		// If launch shows the activities page first, a click on it leaves it.
		if (host.activity.getTopFragment() instanceof ActivitiesFragment) {
			host.activity.getTopFragment().getView().performClick();
			AppHost.idle();
		}
		// an anchor's invite; answering it opens the login
		long mia = host.server.backend.users.values().stream()
				.filter(u -> u.phone.equals("86-13800000002")).findFirst().get().id;
		// Mia's invite page is pushed straight onto the stack.
		host.activity.showFragment(null, AnchorPopFragment.newInstance(mia), true);
		AppHost.idle();
		host.view(R.id.answer_button).performClick();
		AppHost.idle();
		((EditText) host.view(R.id.phone_input)).setText("13800000001");
		host.view(R.id.input_phone_next_btn).performClick();
		AppHost.await(() -> host.activity.getTopFragment() instanceof CheckSmsCodeFragment);
		// The server's SMS map holds the code it sent, keyed by country code and number.
		String code = host.server.backend.sms.get("86-13800000001");
		EditText codeInput = (EditText) host.view(R.id.fake_sms_code_edittext);

		// a wrong code: the server's refusal is shown and the code page stays
		codeInput.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		AppHost.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.activity.getTopFragment() instanceof CheckSmsCodeFragment);

		// Emptied first so the right code arrives as a fresh entry into an empty field, as the
		// wrong one did.
		codeInput.setText("");
		codeInput.setText(code);
		// logged in, the app goes on to the inviting anchor's page
		AppHost.await(() -> host.activity.getTopFragment() instanceof UserFragment);
		Backend.User lily = host.server.backend.users.values().stream()
				.filter(u -> u.phone.equals("86-13800000001")).findFirst().get();
		SessionStorage session = DatabaseManager.getInstance().getSessionTable();
		assertEquals(lily.id, session.getUid());
		// Session key 14 holds the server's session for this user.
		assertEquals(lily.session, session.getValue(14));
		// the SMS code it logged in with is not kept
		assertNull(session.getValue(49));
		// the IM token the app fetched after login names this user
		AppHost.await(() -> String.valueOf(session.getRongCloudToken()).startsWith(lily.id + ":"));
		host.stop();
	}
}
