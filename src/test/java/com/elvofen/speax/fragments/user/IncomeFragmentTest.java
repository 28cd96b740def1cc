/*
 * Follows an anchor's income, set to 5000 on the test server, through two spends: exchanging
 * income for coins and withdrawing cash. The first exchange package costs 600 of income for 60
 * coins, so income goes from 5000 to 4400 and the balance becomes 60. Then the first withdraw
 * amount takes 1000, leaving 3400. The income view found at the start is reused after going back,
 * so the income page must update itself.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class IncomeFragmentTest {

	/**
	 * The server's key for the logged-in user: country code, a dash, then the phone number.
	 */
	private static final String PHONE = "86-13800000001";

	@Test
	public void incomeIsExchangedToBalanceAndWithdrawnWithinTheGrade() throws Exception {
		AppHost host = AppHost.launch();
		host.login("13800000001");
		ServerState.set(host.server, PHONE, "income", 5000);
		host.activity.getTopFragment().getView().findViewById(R.id.header_right_portrait_view).performClick();
		AppHost.idle();
		host.activity.getTopFragment().getView().findViewById(R.id.income_btn).performClick();
		AppHost.idle();
		TextView income = host.activity.getTopFragment().getView().findViewById(R.id.income_text_view);
		AppHost.await(() -> "5000".equals(income.getText().toString()));

		// exchange: the first package (60 coins for 600 of income) is paid with income on the server
		host.activity.getTopFragment().getView().findViewById(R.id.income_exchange_button).performClick();
		AppHost.idle();
		ListView packages = host.activity.getTopFragment().getView().findViewById(R.id.recharge_list);
		AppHost.await(() -> packages.getChildCount() == 3);
		packages.getChildAt(0).findViewById(R.id.recharge_button).performClick();
		AppHost.await(() -> "4400".equals(income.getText().toString()));
		assertEquals("4400", ServerState.user(host.server, PHONE, "income"));
		assertEquals("60", ServerState.user(host.server, PHONE, "balance"));
		// Back is sent as a down and up key pair through the activity, leaving the exchange page
		// for the income page.
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.idle();

		// withdraw: grade 2 is offered the first two amounts, not the third (grade 3)
		host.activity.getTopFragment().getView().findViewById(R.id.income_bind_chat_button).performClick();
		AppHost.idle();
		ListView items = host.activity.getTopFragment().getView().findViewById(R.id.withdraw_cash_list);
		// Three rows must be laid out, since the buttons are read from child views.
		AppHost.await(() -> items.getChildCount() == 3);
		// Row 2 needs grade 3, so its button is GONE for this grade 2 user, while row 1's is
		// VISIBLE.
		assertEquals(View.VISIBLE, items.getChildAt(1).findViewById(R.id.withdraw_cash_button).getVisibility());
		assertEquals(View.GONE, items.getChildAt(2).findViewById(R.id.withdraw_cash_button).getVisibility());
		items.getChildAt(0).findViewById(R.id.withdraw_cash_button).performClick();
		AppHost.await(() -> "3400".equals(income.getText().toString()));
		assertEquals("3400", ServerState.user(host.server, PHONE, "income"));
		host.stop();
	}
}
