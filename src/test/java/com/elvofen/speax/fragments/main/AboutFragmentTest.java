/*
 * Signs in, has the server report version 1.1, then walks from home's portrait through the user
 * page's right header button to the about page. The version check must show a dialog with the
 * server's description text. The user agreement button must start WebViewActivity, which is then
 * built from that intent to check its title and the address its WebView loaded.
 */
package com.elvofen.speax.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.activities.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	/**
	 * Clicks a view of the top page by id, then idles the looper so the page change it causes is
	 * done before the next step.
	 */
	private static void open(EntryPointActivity activity, int id) {
		activity.getTopFragment().getView().findViewById(id).performClick();
		AppHost.idle();
	}

	@Test
	public void versionCheckReportsANewerVersionAndTheAgreementPageOpens() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		host.login("13800000001");
		ServerState.version(host.server, "1.1");
		open(activity, R.id.header_right_portrait_view);
		open(activity, R.id.header_right_btn);
		open(activity, R.id.abount_btn);
		assertTrue(activity.getTopFragment() instanceof AboutFragment);

		open(activity, R.id.check_version_btn);
		// The check's reply comes from the server after the click, so the test waits until a
		// dialog is showing and has its message view.
		AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Voice calls, gifts and VIP.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.dismiss();

		open(activity, R.id.user_protocol_btn);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("User agreement", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
		assertEquals("http://www.chatapp.example/yonghuxieyi.html", shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl());
		host.stop();
	}
}
