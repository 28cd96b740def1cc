/*
 * Drives the launched entry activity through its fragment stack. The activities pop-up that
 * AppHost.launch waits for is closed by a tap on its root view. A feedback page pushed with
 * showFragment is removed by the back key. The login page opened from home's header portrait stays
 * on top when back is pressed.
 */
package com.elvofen.speax.activities.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.ActivitiesFragment;
import com.elvofen.speax.fragments.main.MainFragment;
import com.elvofen.speax.fragments.user.FeedBackFragment;
import com.elvofen.speax.fragments.user.InputPhoneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryPointActivityTest {

	/**
	 * Sends a full key press, down then up, as the system would, then idles the main looper so the
	 * work the back handling posts has run before the caller asserts.
	 */
	private static void pressBack(EntryPointActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesOpenOverHomeAndBackKeyLeavesThem() throws Exception {
		EntryPointActivity activity = AppHost.launch().activity;
		// the server has activities to show, so their pop-up opens over home; a tap outside closes it
		assertTrue(activity.getTopFragment() instanceof ActivitiesFragment);
		activity.getTopFragment().getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getTopFragment() instanceof MainFragment);

		FeedBackFragment page = FeedBackFragment.newInstance();
		activity.showFragment(null, page, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Both must hold once the looper has run the transaction: the new page is the top fragment
		// and it has reached the resumed state.
		assertTrue(activity.getTopFragment() == page && page.isResumed());
		pressBack(activity);
		assertTrue(activity.getTopFragment() instanceof MainFragment);
		// The back key removes the page entirely, not just from the top, so it is no longer added
		// to the activity.
		assertFalse(page.isAdded());

		// logged out, the home header's portrait opens the login page, which the back key keeps open
		activity.getTopFragment().getView().findViewById(R.id.header_right_portrait_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getTopFragment() instanceof InputPhoneFragment);
		pressBack(activity);
		assertTrue(activity.getTopFragment() instanceof InputPhoneFragment);
	}
}
