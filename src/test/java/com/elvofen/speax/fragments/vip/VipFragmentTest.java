/*
 * Follows a logged-in user from the profile page to the VIP page, checks it starts at the normal
 * level, opens the recharge list and buys its first product. With the payment app registered as
 * installed, the order is created on the server but payment reports failure, so the toast shows
 * the failure text and the user's VIP end stays 0. Once the order is marked paid on the server,
 * going back to the profile and reopening VIP must show the VIP title and the end-time row. title
 * reads the level row's title on whatever page is on top.
 */
package com.elvofen.speax.fragments.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.fragments.user.MyProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class VipFragmentTest {

	private static TextView title(AppHost host) {
		return host.activity.getTopFragment().getView().findViewById(R.id.my_vip_level_btn).findViewById(R.id.title_text);
	}

	@Test
	public void vipPageShowsServerStateAndAnOrderStaysUnpaid() throws Exception {
		AppHost host = AppHost.launch();
		host.login("13800000001");
		host.activity.getTopFragment().getView().findViewById(R.id.header_right_portrait_view).performClick();
		AppHost.idle();
		host.activity.getTopFragment().getView().findViewById(R.id.vip_btn).performClick();
		AppHost.idle();
		assertEquals(host.activity.getString(R.string.my_vip_level_normal), title(host).getText().toString());
		// the page's own VIP info request shows a progress dialog; a user taps once it is gone
		AppHost.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		host.activity.getTopFragment().getView().findViewById(R.id.my_vip_level_btn).findViewById(R.id.right_btn).performClick();
		AppHost.await(() -> host.activity.getTopFragment() instanceof VipRechargeFragment);

		// the products are the server's; buying one orders it, the Alipay stand-in answers unpaid
		ListView products = host.activity.getTopFragment().getView().findViewById(R.id.vip_recharge_list);
		// Exactly the two products the server offers.
		assertEquals(2, products.getAdapter().getCount());
		// A package with the payment app's name is added to the shadow package manager so the app
		// finds it installed; the idle lets it react before the click.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(host.activity.getPackageManager()).installPackage(alipay);
		AppHost.idle();
		// The buy button of the first visible row.
		products.getChildAt(0).findViewById(R.id.vip_recharge_button).performClick();
		String failed = host.activity.getString(R.string.pay_failed);
		AppHost.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// One order exists even though payment failed, and the user's vipUntil is still the string
		// 0.
		assertEquals(1, ServerState.orders(host.server).size());
		assertEquals("0", ServerState.user(host.server, "86-13800000001", "vipUntil"));

		// once the order is paid on the server, the page shows VIP with its end date
		host.server.markPaid(ServerState.orders(host.server).get(0));
		// Back is pressed, one full key pair at a time, until the profile is on top, so the next
		// click builds the VIP page anew.
		while (!(host.activity.getTopFragment() instanceof MyProfileFragment)) {
			host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AppHost.idle();
		}
		host.activity.getTopFragment().getView().findViewById(R.id.vip_btn).performClick();
		AppHost.idle();
		String vip = host.activity.getString(R.string.my_vip_level);
		// Awaited because the page fetches its VIP info from the server after opening.
		AppHost.await(() -> vip.equals(title(host).getText().toString()));
		assertTrue(host.activity.getTopFragment().getView().findViewById(R.id.vip_end_time_btn).getVisibility() == View.VISIBLE);
		host.stop();
	}
}
