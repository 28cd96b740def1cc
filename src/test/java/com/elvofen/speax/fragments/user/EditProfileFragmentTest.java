/*
 * Exercises the settings page (EditProfileFragment) reached from the profile header. A nickname
 * edit and a feedback message both reach the test server, and the nickname edit still works after
 * the activity is recreated mid-edit. After logout, the profile-editing rows no longer open
 * anything. The settings instance is kept so the test can check the app returns to that same page
 * after each sub-page.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {

	/**
	 * Clicks a view on the current top fragment, then idles the main looper so the work the click
	 * posts runs before the next step.
	 */
	private static void open(EntryPointActivity activity, int id) {
		activity.getTopFragment().getView().findViewById(id).performClick();
		AppHost.idle();
	}

	@Test
	public void nicknameEditAndFeedbackReachTheServer() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		host.login("13800000001");
		open(activity, R.id.header_right_portrait_view);
		open(activity, R.id.header_right_btn);
		assertTrue(activity.getTopFragment() instanceof EditProfileFragment);
		EditProfileFragment settings = (EditProfileFragment) activity.getTopFragment();

		open(activity, R.id.name_btn);
		((EditText) activity.getTopFragment().getView().findViewById(R.id.input_content)).setText("Lily Rose");
		open(activity, R.id.input_finish_btn);
		// Identity, not type, is compared: the same settings instance must be on top again.
		AppHost.await(() -> activity.getTopFragment() == settings);
		assertEquals("Lily Rose", ServerState.nickname(host.server, 10001));
		// The name row is a compound view whose third_text child shows the current value.
		TextView name = settings.getView().findViewById(R.id.name_btn).findViewById(R.id.third_text);
		AppHost.await(() -> name.getText().toString().equals("Lily Rose"));

		open(activity, R.id.feed_back_btn);
		View page = activity.getTopFragment().getView();
		// Finish starts disabled while the content is empty and becomes enabled once text is
		// typed.
		assertFalse(page.findViewById(R.id.feed_back_finish_btn).isEnabled());
		((EditText) page.findViewById(R.id.feed_back_content)).setText("Calls drop at night");
		assertTrue(page.findViewById(R.id.feed_back_finish_btn).isEnabled());
		open(activity, R.id.feed_back_finish_btn);
		AppHost.await(() -> ServerState.feedback(host.server).size() == 1);
		// Index 2 of the stored feedback entry holds the message text.
		assertEquals("Calls drop at night", ServerState.feedback(host.server).get(0)[2]);
		assertTrue(activity.getTopFragment() == settings);

		// the system recreates the pages (as on rotation) while the name page is open
		open(activity, R.id.name_btn);
		// recreate() rebuilds the activity, so from here on only the new instance and its restored
		// fragments are used, with the name page still on top.
		EntryPointActivity again = host.controller.recreate().get();
		AppHost.idle();
		((EditText) again.getTopFragment().getView().findViewById(R.id.input_content)).setText("Lily May");
		open(again, R.id.input_finish_btn);
		AppHost.await(() -> again.getTopFragment() instanceof EditProfileFragment);
		assertEquals("Lily May", ServerState.nickname(host.server, 10001));

		// logged out here, the rows that edit the profile stay put
		Object recreated = again.getTopFragment();
		open(again, R.id.logout_btn);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout is confirmed in the dialog and ends asynchronously, so the wait lasts until the
		// session table reports logged out.
		AppHost.await(() -> !DatabaseManager.getInstance().getSessionTable().isLoggedIn());
		open(again, R.id.name_btn);
		assertTrue(again.getTopFragment() == recreated);
		host.stop();
	}
}
