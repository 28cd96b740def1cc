/*
 * Runs request scenes through NetSceneQueue and a bound CoreService to a local socket that the
 * test answers by hand. A single callback, registered for ops 1, 19 and 24, records each scene
 * that reports success. After each reply the test waits for its scene to appear there, then checks
 * the parsed response and the rows written to the database. next reads one framed request and
 * checks its op, reply writes a frame back under the same sequence and op, and envelope wraps a
 * body the way replies are framed. The final block runs a waiting scene that a listener resends
 * when cancelled, then cancels everything.
 */
package com.elvofen.speax.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.elvofen.speax.boot.CoreService;
import com.elvofen.speax.common.ui.HostConfig;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.proto.CallModels.AnchorInfo;
import com.elvofen.speax.proto.CallModels.CallingResponse;
import com.elvofen.speax.proto.CallModels.Envelope;
import com.elvofen.speax.proto.CallModels.RcodeMessage;
import com.elvofen.speax.proto.CallModels.ResultInfo;
import com.elvofen.speax.proto.messages.UserProfileReply;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.CallingScene;
import com.elvofen.speax.protocol.request.BlackListRequest;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.scene.response.BlackListResponse;
import com.elvofen.speax.scene.response.UserInfoResponse;
import com.elvofen.speax.services.dns.Request;
import com.elvofen.speax.services.dns.Response;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Three scene shapes through NetSceneQueue and the core to a loopback listener standing in for
 * the server: a dispatcher with a protocol.scene scene (op 1), a dispatcher scene of its own
 * (op 19) and a push (op 24). Each reply is read the way the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRepliesTest {

	/**
	 * The accepted connection's streams, set once the core connects and shared by next and reply.
	 */
	private DataInputStream in;
	private OutputStream out;

	@Test
	public void repliesReachTheScreensAndTheStore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Port 0 takes any free port, with a backlog of 5, on loopback only; the five-second
		// accept timeout keeps the test from hanging if the core never connects.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
		// Points the core at this host and the port just chosen.
		HostConfig.write("127.0.0.1 " + server.getLocalPort() + " hc");
		ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class).create();
		// Binding to CoreService in this application returns the binder of the service created
		// here, so the queue talks to it.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, CoreService.class), controller.get().onBind(null));
		try {
			List<RequestDispatcher> done = new CopyOnWriteArrayList<>();
			ResultCallback results = (errType, errCode, msg, scene) -> {
				// Only successes are recorded; a failed scene never enters done, so waiting on it
				// ends in the 10-second timeout.
				if (errType == 0) {
					done.add(scene);
				}
			};
			NetSceneQueue queue = NetSceneQueue.getInstance();
			// One callback serves every op the test sends.
			queue.registerListener(1, results);
			queue.registerListener(19, results);
			queue.registerListener(24, results);
			AnchorInfo ann = AnchorInfo.newBuilder().setId(5).setNickname("Ann").build();

			UserProfileRequest profile = new UserProfileRequest(5, "");
			// runScene does not send at once; idling the main looper lets the core connect, and
			// accept blocks until it does.
			queue.runScene(profile);
			shadowOf(Looper.getMainLooper()).idle();
			Socket peer = server.accept();
			peer.setSoTimeout(5000);
			in = new DataInputStream(peer.getInputStream());
			out = peer.getOutputStream();
			// The first frame must be op 1; its CommonRequest body holds the user id asked for.
			Response asked = next(1);
			assertEquals(5, CallModels.UserProfileRequest.parseFrom(
					CallModels.CommonRequest.parseFrom(asked.body).getBody()).getUserId());
			// Answers with a default result and user 5, which ends up both in the scene's response
			// and in the user table.
			reply(asked, UserProfileReply.newBuilder().setRcode(ResultInfo.getDefaultInstance()).setUser(ann).build());
			await(done, profile);
			assertTrue(((UserInfoResponse) profile.reqResp.getResponse()).reply.hasResult());
			assertEquals("Ann", DatabaseManager.getInstance().getUserTable().getUser(5).nickname);

			BlackListRequest blackList = new BlackListRequest(0, 10);
			queue.runScene(blackList);
			shadowOf(Looper.getMainLooper()).idle();
			// Answered at once as op 19; this request's body is not checked.
			reply(next(19), CallModels.BlackListResult.newBuilder()
					.setRet(com.elvofen.speax.proto.CallModels.RcodeMessage.getDefaultInstance()).addUsers(ann).build());
			await(done, blackList);
			assertEquals(0, ((BlackListResponse) blackList.request.getResponse()).result.getRet().getRcode());
			// The reply's single user becomes the only item id listed under keys 4 and 1, and that
			// group entry is flagged last.
			assertEquals(Collections.singletonList(5L), DatabaseManager.getInstance().getGroupListTable().findItemIds(4L, 1));
			assertTrue(DatabaseManager.getInstance().getGroupTable().findById(4L, 1).last);

			// A push has no request: sequence 0 and op 24 are sent unprompted, and the client
			// turns the frame into a CallingScene.
			out.write(new Request(0, 24, envelope(CallingResponse.newBuilder()
					.setResult(RcodeMessage.getDefaultInstance()).setChannel("c1").build()), false).serialize());
			out.flush();
			// Null waits for a third success, since the client creates the pushed scene and it
			// cannot be named in advance.
			await(done, null);
			// Index 2 is the push, after the profile and blacklist scenes.
			CallingScene pushed = (CallingScene) done.get(2);
			assertEquals("c1", ((CallingResponse) ((GenericResponse) pushed.request.getResponse()).result).getChannel());

			// With no core a scene waits; cancelled, a listener sends it again, and it waits anew.
			queue.setAutoAuth(null);
			BlackListRequest waiting = new BlackListRequest(0, 10);
			// Resends any scene reported on op 19, so cancelling the waiting scene puts it
			// straight back in the queue.
			ResultCallback again = (errType, errCode, msg, scene) -> queue.runScene(scene);
			queue.registerListener(19, again);
			queue.runScene(waiting);
			queue.cancelWaiting();
			// Removed before cancelAll, so the final cancel does not start the resend again.
			queue.unregisterListener(19, again);
			queue.cancelAll();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// The queue outlives this test's application: let the next one bind its own core.
			NetSceneQueue.getInstance().setAutoAuth(null);
			// Runs even when an assertion above failed, so the service is destroyed and the socket
			// closed.
			controller.destroy();
			server.close();
		}
	}

	/**
	 * Reads one whole frame from the accepted socket; a false from unserialize fails the test, as
	 * does a frame for another op.
	 */
	private Response next(int op) throws Exception {
		Response asked = new Response();
		assertTrue(asked.unserialize(in));
		assertEquals(op, asked.header.operation);
		return asked;
	}

	private void reply(Response asked, MessageLite body) throws Exception {
		// The reply reuses the request's sequence number and op, so it answers that request.
		out.write(new Request(asked.header.sequence, asked.header.operation, envelope(body), false).serialize());
		out.flush();
	}

	/**
	 * The body is copied as bytes into an Envelope whose head is a default ResultInfo.
	 */
	private static byte[] envelope(MessageLite body) {
		return Envelope.newBuilder().setHead(ResultInfo.getDefaultInstance())
				.setBody(ByteString.copyFrom(body.toByteArray())).build().toByteArray();
	}

	/**
	 * Waits until the scene (or, for null, a third one) has reported success.
	 */
	private static void await(List<RequestDispatcher> done, RequestDispatcher scene) throws InterruptedException {
		// Polls every 10 ms for up to 10 seconds, idling the main looper each round so the
		// callbacks that fill done can run.
		long end = System.currentTimeMillis() + 10000;
		// With a scene, stops once that object is in done; with null, once three successes are in,
		// so after the profile and blacklist scenes it waits for the push.
		while (scene != null ? !done.contains(scene) : done.size() < 3) {
			assertTrue("no answer in 10 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
