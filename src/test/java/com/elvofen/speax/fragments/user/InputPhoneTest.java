/*
 * Tests the phone entry page's validation. With the default country code, an 11-digit number not
 * starting with 1 keeps next disabled, and the keyboard action requests no SMS. A trailing
 * non-digit is stripped again. After the country with id 44 is chosen from the list, the same
 * number is accepted, a code is requested under the key 44-23456789012, and the SMS code page
 * opens.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.ActivitiesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputPhoneTest {

	@Test
	public void cnRuleHoldsBackAPhoneAndAnotherCountryCodeSendsIt() throws Exception {
		AppHost host = AppHost.launch();
		// Only when the app starts on ActivitiesFragment is a click needed to leave it before the
		// profile header can be reached.
		if (host.activity.getTopFragment() instanceof ActivitiesFragment) {
			host.activity.getTopFragment().getView().performClick();
			AppHost.idle();
		}
		host.view(R.id.header_right_portrait_view).performClick();
		AppHost.idle();
		EditText phone = (EditText) host.view(R.id.phone_input);
		// 11 digits not starting with 1 fail the CN rule: the button stays off and the keyboard's
		// action sends nothing
		phone.setText("23456789012");
		assertFalse(host.view(R.id.input_phone_next_btn).isEnabled());
		// IME_ACTION_DONE is sent straight to the EditText so the keyboard path is checked against
		// the same rule as the button.
		phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppHost.idle();
		// The server's sms map stays empty, so no code was requested.
		assertTrue(host.server.backend.sms.isEmpty());
		// a non-digit typed last (a dash) is taken off again: it neither makes up the 11 nor is sent
		phone.setText("1380013800");
		phone.append("-");
		assertEquals("1380013800", phone.getText().toString());
		assertFalse(host.view(R.id.input_phone_next_btn).isEnabled());

		host.view(R.id.phone_country_view).performClick();
		AppHost.idle();
		ListView list = (ListView) host.view(R.id.country_code_list_view);
		// The adapter's item id is the numeric country code, and the scan stops at the first
		// position whose id is 44.
		int uk = 0;
		while (list.getAdapter().getItemId(uk) != 44) {
			uk++;
		}
		list.performItemClick(null, uk, 44);
		AppHost.idle();
		assertEquals("+44", ((TextView) host.view(R.id.phone_country_view)).getText().toString());
		phone.setText("23456789012");
		host.view(R.id.input_phone_next_btn).performClick();
		AppHost.await(() -> host.activity.getTopFragment() instanceof CheckSmsCodeFragment);
		assertTrue(host.server.backend.sms.containsKey("44-23456789012"));
		host.stop();
	}
}
