/*
 * Checks the balance page against the test server. A credit of 120 shows as the balance, and the
 * recharge list has three packages, the first priced at 60. A recharge with the payment app
 * installed ends unpaid and leaves the balance as it was. A later server credit of 30 is pushed to
 * the page, making 150, and the help link starts WebViewActivity.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.web.WebViewActivity;
import com.elvofen.speax.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class BalanceFragmentTest {

	@Test
	public void balancePageShowsServerBalanceAndAnOrderStaysUnpaid() throws Exception {
		AppHost host = AppHost.launch();
		host.login("13800000001");
		// The uid comes from the local session table, so the credits go to the same user the page
		// shows.
		long me = DatabaseManager.getInstance().getSessionTable().getUid();
		host.server.credit(me, 120);
		host.activity.getTopFragment().getView().findViewById(R.id.header_right_portrait_view).performClick();
		AppHost.idle();
		host.activity.getTopFragment().getView().findViewById(R.id.balance_btn).performClick();
		AppHost.idle();
		BalanceFragment page = (BalanceFragment) host.activity.getTopFragment();
		TextView balance = page.getView().findViewById(R.id.blance_view);
		ListView list = page.getView().findViewById(R.id.recharge_list);
		// The wait also needs laid-out rows (getChildCount > 0), because the next line reads a row
		// view and not the adapter.
		AppHost.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0 && "120".equals(balance.getText().toString()));
		// Each row reuses the blance_view id for its own price, separate from the page's balance
		// view.
		TextView first = list.getChildAt(0).findViewById(R.id.blance_view);
		assertEquals("60", first.getText().toString());

		// the Alipay app is there; its stand-in answers unpaid
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// Registering the payment app's package with the shadow package manager makes the app see
		// it as installed before the recharge click.
		shadowOf(host.activity.getPackageManager()).installPackage(alipay);
		list.getChildAt(0).findViewById(R.id.recharge_button).performClick();
		String failed = host.activity.getString(R.string.pay_failed);
		AppHost.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// One order exists on the server even though it stays unpaid, and neither the server nor
		// the page balance moves from 120.
		assertEquals(1, ServerState.orders(host.server).size());
		assertEquals("120", ServerState.user(host.server, "86-13800000001", "balance"));
		assertEquals("120", balance.getText().toString());

		// a credit on the server reaches the page by the balance push
		host.server.credit(me, 30);
		// No refresh is triggered here: 120 + 30 = 150 must reach the page on its own.
		AppHost.await(() -> "150".equals(balance.getText().toString()));

		// the recharge help page
		page.getView().findViewById(R.id.recharge_problem).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
		host.stop();
	}
}
