/*
 * Checks how often the activities pop-up reappears over home. Returning to the app soon after
 * closing the pop-up leaves home on top. Moving the stored last_show_activities_time back by more
 * than an hour makes the next return open the pop-up again.
 */
package com.elvofen.speax.fragments.main;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {

	/** The user leaves the app and comes back to home. */
	private static void returnToApp(EntryPointActivity activity) {
		// Pausing and then resuming through the instrumentation runs the activity's lifecycle
		// callbacks as leaving and coming back would.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		AppHost.idle();
	}

	@Test
	public void popUpShowsOncePerHour() throws Exception {
		AppHost host = AppHost.launch();
		assertTrue(host.activity.getTopFragment() instanceof ActivitiesFragment);
		host.activity.getTopFragment().getView().performClick();
		AppHost.idle();

		returnToApp(host.activity);
		// The half-second wait gives any delayed reopening a chance to run before the check that
		// home is still on top.
		Thread.sleep(500);
		AppHost.idle();
		assertTrue(host.activity.getTopFragment() instanceof MainFragment);

		// an hour later (the time it was last shown moved back)
		AppContext.getSharedPreferences(Context.MODE_PRIVATE).edit()
				.putLong("last_show_activities_time", System.currentTimeMillis() - 3600001).apply();
		// The stored time is now minus 3600001 ms, one hour and one millisecond ago, so the pop-up
		// is due again on this return.
		returnToApp(host.activity);
		AppHost.await(() -> host.activity.getTopFragment() instanceof ActivitiesFragment);
		host.stop();
	}
}
