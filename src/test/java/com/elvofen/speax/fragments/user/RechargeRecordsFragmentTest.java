/*
 * Drives a logged-in user from the profile page into the balance and income pages, opens each
 * one's records list from the header's right text, and checks that scrolling to the end loads all
 * 12 records seeded on the server. pageThrough returns the list only once all 12 rows are shown.
 * back pops what pageThrough pushed, so the income pass finds its button on the same page the
 * balance pass started from.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class RechargeRecordsFragmentTest {

	/**
	 * Counts data rows only: footer views are part of the adapter's count, so an adapter reporting
	 * 13 items with one footer gives 12.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Opens the records page behind a page's header text and scrolls through the server's 12 rows. */
	private static ListView pageThrough(AppHost host, int button) {
		host.activity.getTopFragment().getView().findViewById(button).performClick();
		AppHost.idle();
		host.activity.getTopFragment().getView().findViewById(R.id.header_right_text_view).performClick();
		AppHost.idle();
		ListView list = host.activity.getTopFragment().getView().findViewById(R.id.recharge_or_withdraw_cash_record_list);
		// The first page must hold at least 10 rows; selecting the last loaded row then scrolls
		// the list to its end, and the test waits there until all 12 rows are shown.
		AppHost.await(() -> rows(list) >= 10);
		list.setSelection(rows(list) - 1);
		AppHost.await(() -> rows(list) == 12);
		return list;
	}

	private static void back(AppHost host) {
		// Two full down-and-up back presses, with an idle after each so one pop completes before
		// the next key arrives.
		for (int i = 0; i < 2; i++) {
			host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AppHost.idle();
		}
	}

	@Test
	public void rechargeAndWithdrawRecordsPageThroughTheServersLists() throws Exception {
		AppHost host = AppHost.launch();
		host.login("13800000001");
		// Seeded after login for the account keyed by country code and number joined by a dash.
		ServerState.records(host.server, "86-13800000001", 12);
		host.activity.getTopFragment().getView().findViewById(R.id.header_right_portrait_view).performClick();
		AppHost.idle();

		ListView recharges = pageThrough(host, R.id.balance_btn);
		TextView added = recharges.getChildAt(0).findViewById(R.id.recharge_banlance_text);
		// The top row must show the add-balance text formatted with 60 from the seeded records.
		assertEquals(host.activity.getString(R.string.add_much_balance, 60), added.getText().toString());
		back(host);

		pageThrough(host, R.id.income_btn);
		// Read only after pageThrough has seen all 12 rows, so the withdraw total of 120 covers
		// the whole list.
		TextView total = host.activity.getTopFragment().getView().findViewById(R.id.total_withdraw_cash_text);
		assertEquals(host.activity.getString(R.string.total_withdraw_cash, 120), total.getText().toString());
		host.stop();
	}
}
