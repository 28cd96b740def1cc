package com.elvofen.speax.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.web.WebViewActivity;
import com.elvofen.speax.h.cache.JsonCache;
import com.elvofen.speax.protocol.request.TimestampSyncRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

	@Test
	public void bannerTapOpensItsPage() throws Exception {
		AppHost host = AppHost.launch();
		host.activity.getTopFragment().getView().performClick();
		AppHost.idle();
		ListView list = host.activity.getTopFragment().getView().findViewById(R.id.recommend_list_view);
		// the list's first row (read through its adapter: off touch mode the list may follow its selected row down one)
		AppHost.await(() -> list.getCount() > 0 && list.getAdapter().getView(0, null, list) instanceof BannerView);
		list.getAdapter().getView(0, null, list).findViewById(R.id.image_view).performClick();
		Intent page = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The banner's link as the test server hands it out.
		assertEquals("http://127.0.0.1/banner/1", page.getStringExtra("url"));
		// the banner's next request names the time of the banner it holds
		JsonCache.getInstance().putJson(1, "{}", "banner-time");
		assertEquals("banner-time", new TimestampSyncRequest(1).timestamp);
		// Stopped at the end so the host does not carry over into the next test.
		host.stop();
	}
}
