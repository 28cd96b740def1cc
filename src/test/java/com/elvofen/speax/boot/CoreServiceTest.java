/*
 * Runs CoreService in Robolectric, taking its binder from onBind and using it through the
 * Dispatcher interface. Tests that need a connection first write the host file pointing at a
 * loopback ServerSocket on a free port, so the service's connection attempts arrive as accept
 * calls; the finally blocks destroy the service and close the socket even when an assertion fails.
 * Connectivity and boot broadcasts go through the application, and the main looper is idled so
 * their receivers run before each check.
 */
package com.elvofen.speax.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elvofen.speax.common.ui.HostConfig;
import com.elvofen.speax.services.ipc.Dispatcher;
import com.elvofen.speax.services.ipc.IPushResponse;
import com.elvofen.speax.util.AppContext;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * CoreService follows the network as the system reports it through the manifest's receiver, is
 * started on boot, and keeps itself alive by an alarm while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

	@Test
	public void linkFollowsTheNetworkAndReconnectAsksForProfileRefresh() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.init(app);
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// A five-second accept timeout makes a service that never connects fail with a
		// SocketTimeoutException instead of hanging the run.
		server.setSoTimeout(5000);
		HostConfig.write("127.0.0.1 " + server.getLocalPort() + " hc");
		ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class).create();
		try {
			// One-element array so the anonymous listener, which may only capture effectively
			// final locals, can record the last pushed operation.
			final int[] pushedOp = new int[1];
			Dispatcher core = Dispatcher.Stub.asInterface(controller.get().onBind(null));
			core.setPushListener(new IPushResponse.Stub() {
				@Override
				public void deliver(int op, byte[] data) {
					pushedOp[0] = op;
				}
			});
			// The service connects on creation; this first link is the one the network loss must
			// close.
			Socket first = server.accept();
			first.setSoTimeout(5000);

			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo connected = cm.getActiveNetworkInfo();
			shadowOf(cm).setActiveNetworkInfo(null);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			// With the five-second read timeout, -1 means the peer closed the socket, so the
			// service really dropped the link rather than just going quiet.
			assertEquals(-1, first.getInputStream().read());

			shadowOf(cm).setActiveNetworkInfo(connected);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			// Accepting and closing at once proves only that a reconnect was attempted; the
			// refresh is checked through the push listener set above.
			server.accept().close();
			// 7 s after the network is back the main process is asked to refresh (op 100).
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
			// Idling eight seconds of looper time covers the seven-second delay with one second to
			// spare.
			assertEquals(100, pushedOp[0]);
		} finally {
			controller.destroy();
			server.close();
		}
	}

	@Test
	public void bootStartsTheCoreService() {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.init(app);
		// Sending ACTION_BOOT_COMPLETED through the application reaches the receiver for it;
		// getNextStartedService returns the start intent Robolectric recorded.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new ComponentName(app, CoreService.class), shadowOf(app).getNextStartedService().getComponent());
	}

	@Test
	public void alarmRunsOnlyWhileTheAppIsInTheBackground() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.init(app);
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// No timeout or accept here: the server only has to exist so the service's connection has
		// somewhere to go.
		HostConfig.write("127.0.0.1 " + server.getLocalPort() + " hc");
		ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class).create();
		try {
			Dispatcher core = Dispatcher.Stub.asInterface(controller.get().onBind(null));
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			core.setForeground(true);
			// While the app is in the foreground, no keep-alive alarm is scheduled.
			assertTrue(alarms.getScheduledAlarms().isEmpty());
			core.setForeground(false);
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			// 15 * 60 * 1000 = 900000 ms, so the alarm repeats every fifteen minutes.
			assertEquals(15 * 60 * 1000L, alarm.getIntervalMs());
			// The alarm keeps the core service running.
			alarms.fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(new ComponentName(app, CoreService.class), shadowOf(app).getNextStartedService().getComponent());

			core.setForeground(true);
			// Returning to the foreground cancels the alarm, which leaves the schedule empty
			// again.
			assertTrue(alarms.getScheduledAlarms().isEmpty());
		} finally {
			controller.destroy();
			server.close();
		}
	}
}
