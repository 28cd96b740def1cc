/*
 * Checks that a message-receive broadcast from the push SDK, carrying a message with empty
 * content, starts the app's entry activity in a new task. It then checks that a bare client-id
 * broadcast is handled without failing. Both broadcasts go to the app's own package, and the main
 * looper is drained so the receivers run before the started activities are read.
 */
package com.elvofen.speax.push.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.util.AppContext;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeaxMiPushReceiverTest {

	@Test
	public void notificationClickOpensTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		// Initialised before any broadcast, as the application does when it starts.
		AppContext.init(app);
		MiPushMessage clicked = new MiPushMessage();
		clicked.setContent("");
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, clicked));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, EntryPointActivity.class), opened.getComponent());
		// The new-task flag is needed because the activity is started from outside an activity.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// the Getui receiver takes a broadcast with no extras
		app.sendBroadcast(new Intent("com.igexin.sdk.action.CLIENT_ID").setPackage(app.getPackageName()));
		// Nothing is asserted after this idle, so the test fails only if handling the extra-less
		// broadcast throws.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
