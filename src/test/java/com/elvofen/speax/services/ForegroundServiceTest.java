/*
 * Drives ForegroundService with two start commands built by its createIntent factory and checks
 * the notification posted under one id. The first command, with the boolean false, posts a
 * notification whose text is the chatting string. The second is identical but for true, and leaves
 * no notification under that id. One controller is reused, so both commands reach the same service
 * instance.
 */
package com.elvofen.speax.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elvofen.speax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

	/**
	 * The intents ChatFragment sends: a call with the app in the background, then the app back in front.
	 */
	@Test
	public void callInTheBackgroundKeepsAnOngoingNotification() {
		Application app = RuntimeEnvironment.getApplication();
		String text = app.getString(R.string.notification_chatting, "Ann");
		ServiceController<ForegroundService> controller = Robolectric.buildService(ForegroundService.class,
				ForegroundService.createIntent(app, false, 0x100002, text, 4)).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification shown = notifications.getNotification(0x100002);
		assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The new start id marks a second request to the already running service.
		controller.withIntent(ForegroundService.createIntent(app, true, 0x100002, text, 4)).startCommand(0, 2);
		assertNull(notifications.getNotification(0x100002));
	}
}
