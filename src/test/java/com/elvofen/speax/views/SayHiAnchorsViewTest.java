package com.elvofen.speax.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.model.CallModels.SayHiResult;
import com.elvofen.speax.proto.CallModels.AnchorInfo;
import com.elvofen.speax.proto.CallModels.ResultInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SayHiAnchorsViewTest {

	@Test
	public void sayHiPushAddsTheAnchorToTheStrip() throws Exception {
		AppHost host = AppHost.launch();
		host.activity.getTopFragment().getView().performClick();
		host.login("13900000001");
		SayHiAnchorsView strip = host.activity.getTopFragment().getView().findViewById(R.id.say_hi_anchors_view);
		assertEquals(0, strip.getChildCount());

		// what the server sends when anchor Mia answers this visitor's say-hi; Leo before her and Zoe after her answer
		// with a second to go
		for (long id : new long[] {10003, 10002, 10004}) {
			AnchorInfo anchor = AnchorInfo.newBuilder().setId(id).setNickname(id == 10002 ? "Mia" : "Leo or Zoe").setLongitude(20).build();
			host.server.push(DatabaseManager.getInstance().getSessionTable().getUid(), 26, SayHiResult.newBuilder()
					.setBase(ResultInfo.getDefaultInstance()).setResult(ResultInfo.getDefaultInstance())
					.setTarget(SayHiResult.Target.newBuilder().setId(id).setAnchor(anchor))
					.setAnchor(SayHiResult.Anchor.newBuilder().setUser(anchor).setCountdown(id == 10002 ? 60 : 1)).build());
			// Each push adds exactly one row, so waiting on the count keeps the three pushes in
			// order before any time passes.
			final int rows = strip.getChildCount() + 1;
			AppHost.await(() -> strip.getChildCount() == rows);
		}
		// both have run out at the next tick, and their rows go in one update half a second later; Mia's shows on
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(1, strip.getChildCount());
		SayHiAnchorListItem item = (SayHiAnchorListItem) strip.getChildAt(0);
		// Only the 60 s anchor is left, though it was pushed between the two short ones.
		assertEquals(10002, item.getSayHiAnchor().anchor.id);
		assertEquals(View.VISIBLE, item.getVisibility());
		// The price text is built from the anchor's longitude, set to 20 above.
		assertEquals(host.activity.getString(R.string.price_text, 20),
				((TextView) item.findViewById(R.id.price_view)).getText().toString());
		// the row's profile button opens the anchor's page
		item.findViewById(R.id.hidden_menu_anchor_profile).performClick();
		AppHost.idle();
		assertEquals("Mia", ((TextView) host.view(R.id.name_view)).getText().toString());
		host.stop();
	}
}
