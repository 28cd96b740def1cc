package com.elvofen.speax.views;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.model.CallModels.SayHiResult;
import com.elvofen.speax.proto.CallModels.AnchorInfo;
import com.elvofen.speax.proto.CallModels.ResultInfo;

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

		// what the server sends when anchor Mia answers this visitor's say-hi
		AnchorInfo mia = AnchorInfo.newBuilder().setId(10002).setNickname("Mia").setLongitude(20).build();
		host.server.push(DatabaseManager.getInstance().getUserTable().getUid(), 26, SayHiResult.newBuilder()
				.setBase(ResultInfo.getDefaultInstance()).setResult(ResultInfo.getDefaultInstance())
				.setTarget(SayHiResult.Target.newBuilder().setId(10002).setAnchor(mia))
				.setAnchor(SayHiResult.Anchor.newBuilder().setUser(mia).setCountdown(60)).build());
		AppHost.await(() -> strip.getChildCount() == 1);
		SayHiAnchorListItem item = (SayHiAnchorListItem) strip.getChildAt(0);
		assertEquals(10002, item.getSayHiAnchor().anchor.id);
		assertEquals(host.activity.getString(R.string.price_text, 20),
				((TextView) item.findViewById(R.id.price_view)).getText().toString());
		// the row's profile button opens the anchor's page
		item.findViewById(R.id.hidden_menu_anchor_profile).performClick();
		AppHost.idle();
		assertEquals("Mia", ((TextView) host.view(R.id.name_view)).getText().toString());
		host.stop();
	}
}
