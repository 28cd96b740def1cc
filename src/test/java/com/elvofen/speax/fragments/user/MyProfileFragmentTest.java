package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyProfileFragmentTest {

	private static String row(View page, int id) {
		return ((TextView) page.findViewById(id).findViewById(R.id.third_text)).getText().toString();
	}

	@Test
	public void myProfileShowsWhatTheServerHolds() throws Exception {
		AppHost host = AppHost.launch();
		host.login("13800000001");
		host.server.credit(10001, 120);
		host.activity.getTopFragment().getView().findViewById(R.id.header_right_portrait_view).performClick();
		AppHost.await(() -> host.activity.getTopFragment() instanceof MyProfileFragment
				&& row(host.activity.getTopFragment().getView(), R.id.balance_btn).equals("120 coins"));
		View page = host.activity.getTopFragment().getView();
		assertEquals("Lily", ((TextView) page.findViewById(R.id.name_view)).getText().toString());
		assertEquals("Lv2", row(page, R.id.grade_btn));
		assertEquals("Become VIP", row(page, R.id.vip_btn));
		assertEquals(View.GONE, page.findViewById(R.id.vip_icon_view).getVisibility());
		host.stop();
	}
}
