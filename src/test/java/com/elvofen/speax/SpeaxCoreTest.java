package com.elvofen.speax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elvofen.speax.boot.CoreService;
import com.elvofen.speax.common.ui.HostConfig;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.protocol.request.UserGradeRequest;
import com.elvofen.speax.protocol.request.BalancePushHandler;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.services.dns.Request;
import com.elvofen.speax.services.dns.Response;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The app as it starts: its Application, the core service bound as the host binds it, and scenes
 * run through NetSceneQueue over a loopback socket to a listener standing in for the gateway. One
 * flow, as the queue and the core's binder are kept from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeaxApplication.class)
public class SpeaxCoreTest {

	@Test
	public void sceneRoundTripPushDroppedLinkAndProfileRefreshOnReconnect() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SpeaxApplication);
		// Port 0 on loopback takes any free port; up to 5 connections can wait to be accepted.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// Each accept fails after 5 s instead of hanging the test if the app never connects.
		server.setSoTimeout(5000);
		HostConfig.write("127.0.0.1 " + server.getLocalPort() + " hc");
		// The host's part of bindService: create the service and hand out its binder.
		ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, CoreService.class), controller.get().onBind(null));
		try {
			List<RequestDispatcher> ok = new CopyOnWriteArrayList<>();
			List<RequestDispatcher> failed = new CopyOnWriteArrayList<>();
			// errType 0 counts as success; any other type counts as failure.
			ResultCallback results = (errType, errCode, msg, scene) -> (errType == 0 ? ok : failed).add(scene);
			NetSceneQueue queue = NetSceneQueue.getInstance();
			// Only scenes with these two operation codes reach the lists.
			queue.registerListener(32, results);
			queue.registerListener(39, results);

			UserGradeRequest scene = new UserGradeRequest();
			queue.runScene(scene);
			// Idling lets the queue pass the scene on, so the app dials the listener.
			shadowOf(Looper.getMainLooper()).idle();
			Socket peer = server.accept();
			peer.setSoTimeout(5000);
			DataInputStream in = new DataInputStream(peer.getInputStream());
			Response asked = new Response();
			// The test plays the server, so the app's outgoing frame is read as a Response and
			// replies are written as Request.
			assertTrue(asked.unserialize(in));
			assertEquals(32, asked.header.operation);

			// The reply (an empty envelope: head code 0), then a frame nobody asked for.
			OutputStream out = peer.getOutputStream();
			// Echoes the request's sequence, so the reply is matched to the waiting scene.
			out.write(new Request(asked.header.sequence, 32, new byte[0], false).serialize());
			// Sequence 0 matches no waiting scene, so this frame only reaches the lists through
			// the listener on 39.
			out.write(new Request(0, 39, new byte[0], false).serialize());
			out.flush();
			await(() -> ok.contains(scene) && ok.stream().anyMatch(s -> s instanceof BalancePushHandler));

			// The server drops the link while the next scene waits for its reply.
			UserGradeRequest second = new UserGradeRequest();
			queue.runScene(second);
			shadowOf(Looper.getMainLooper()).idle();
			// The second request is read off the wire first, so the drop comes while the scene
			// waits for its reply.
			assertTrue(new Response().unserialize(in));
			peer.close();
			await(() -> failed.contains(second));

			// The network is up again: the core reconnects, and 7 s later the app re-reads the
			// signed-in user's profile (op 1).
			DatabaseManager.getInstance().getSessionTable().setUid(7);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// Idles past the 7 s delay with a second to spare.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
			Socket again = server.accept();
			again.setSoTimeout(5000);
			DataInputStream link = new DataInputStream(again.getInputStream());
			Response refresh = new Response();
			// the signed-in user's IM token request (op 44) may come first
			do {
				assertTrue(refresh.unserialize(link));
			} while (refresh.header.operation == 44);
			assertEquals(1, refresh.header.operation);
		} finally {
			// Runs even when an assertion fails, so the service and socket do not outlive the
			// test.
			controller.destroy();
			server.close();
		}
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Wall-clock deadline, because frames arrive on socket threads outside the main looper.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("no answer in 10 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
