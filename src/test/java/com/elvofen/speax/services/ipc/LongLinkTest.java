/*
 * Runs the service-side dispatcher against a loopback ServerSocket that plays the gateway. setUp
 * binds the socket on a free port, writes its address into HostConfig, registers a LongLink and
 * Flags in ServiceEnv, and wraps an AutoAuthService binder as a Dispatcher. Tests send Req objects
 * through the Dispatcher, accept the link's connection, read frames with Response.unserialize and
 * answer with frames built by Request.serialize. Results arrive asynchronously, so await polls
 * volatile flags while idling the main looper the AutoAuthService was built on. tearDown stops the
 * worker before closing the socket.
 */
package com.elvofen.speax.services.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvofen.speax.common.ui.HostConfig;
import com.elvofen.speax.services.dns.Request;
import com.elvofen.speax.services.dns.Response;
import com.elvofen.speax.util.AppContext;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The core's binder and long link against a loopback listener standing in for the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class LongLinkTest {

	private ServerSocket server;
	private Dispatcher core;
	private AutoAuthService autoAuth;

	@Before
	public void setUp() throws Exception {
		AppContext.init(RuntimeEnvironment.getApplication());
		// Port 0 picks a free port; the 5 s accept timeout makes a test fail rather than hang when
		// no connection comes.
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
		// Points the host config at the listener before anything is sent, so the first connection
		// reaches this port.
		HostConfig.write("127.0.0.1 " + server.getLocalPort() + " hc");
		ServiceEnv.set(new LongLink());
		ServiceEnv.set(new Flags());
		autoAuth = new AutoAuthService(Looper.getMainLooper());
		core = Dispatcher.Stub.asInterface(autoAuth.asBinder());
	}

	@After
	public void tearDown() throws Exception {
		autoAuth.worker.stop();
		server.close();
	}

	@Test
	public void repliesFindTheirRequestsAndUnaskedFramesArePushed() throws Exception {
		Sink push = new Sink();
		core.setPushListener(push);
		Req a = new Req(1);
		Req b = new Req(2);
		Req c = new Req(3);
		int idA = core.send(a);
		core.send(b);
		core.send(c);

		Socket peer = server.accept();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		// The three requests arrive in send order on one connection, and each header's sequence is
		// what the answers below must echo.
		Response fa = read(in), fb = read(in), fc = read(in);
		assertEquals(1, fa.header.operation);
		assertArrayEquals(new byte[] {1}, fa.body);
		// Cancelled before any answer, so the later reply to c must not complete it, as
		// assertFalse(c.done) checks.
		core.cancel(fc.header.sequence);

		// Out of order, with an unasked frame between, and a reply to the cancelled request.
		OutputStream out = peer.getOutputStream();
		out.write(new Request(fb.header.sequence, 2, new byte[] {20}, false).serialize());
		// Sequence 0 matches no request, so this op 39 frame is expected at the push listener
		// exactly once.
		out.write(new Request(0, 39, new byte[] {39}, false).serialize());
		out.write(new Request(fc.header.sequence, 3, new byte[] {30}, false).serialize());
		out.write(new Request(fa.header.sequence, 1, new byte[] {10}, false).serialize());
		out.flush();
		// c is left out of the wait because it must stay unfinished.
		await(() -> a.done && b.done && push.done);

		assertArrayEquals(new byte[] {10}, a.reply);
		assertEquals(0, a.errType);
		assertEquals(idA, a.sessionId);
		assertArrayEquals(new byte[] {20}, b.reply);
		assertEquals(39, push.op);
		assertArrayEquals(new byte[] {39}, push.data);
		assertEquals(1, push.count);
		assertFalse(c.done);
		peer.close();
	}

	@Test
	public void serverClosingFailsTheRequestInFlight() throws Exception {
		Req a = new Req(1);
		core.send(a);
		Socket peer = server.accept();
		read(new DataInputStream(peer.getInputStream()));
		peer.close();
		await(() -> a.done);

		// The request ends with error type 3 and parseResponse is never called, so reply stays
		// null.
		assertEquals(3, a.errType);
		assertEquals(null, a.reply);
	}

	private static Response read(DataInputStream in) throws Exception {
		Response r = new Response();
		assertTrue(r.unserialize(in));
		return r;
	}

	/**
	 * Polls every 10 ms for up to 5 s, idling the main looper each round so callbacks posted there
	 * run; past the deadline it fails with the message.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("no answer in 5 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Keeps the last pushed frame; count shows whether the push was delivered more than once.
	 */
	private static class Sink extends IPushResponse.Stub {
		volatile boolean done;
		int op;
		byte[] data;
		int count;

		@Override
		public void deliver(int op, byte[] data) {
			this.op = op;
			this.data = data;
			count++;
			done = true;
		}
	}

	/** A request as the main process's RemoteSceneStub presents it: op and body out, reply in. */
	private static class Req extends IReqResp.Stub {
		final int op;
		volatile boolean done;
		byte[] reply;
		int sessionId;
		int errType;

		Req(int op) {
			this.op = op;
		}

		@Override public int getOpId() { return op; }
		/**
		 * The body is the op as one byte, so the frame the server reads shows which request it is:
		 * a sends {1}.
		 */
		@Override public byte[] getRequestBody() { return new byte[] {(byte) op}; }
		@Override public int parseResponse(byte[] data) { reply = data; return 0; }
		@Override public void onTaskEnd(int sessionId, int errType, int errCode, String errMsg, byte[] data) {
			this.sessionId = sessionId;
			this.errType = errType;
			done = true;
		}
		@Override public void setTimeout(int mode) {}
		@Override public void registerCallbacks(Callback c, OnAutoAuth a, int r, int f) {}
		@Override public void setTag(String tag) {}
		@Override public String getRoute() { return null; }
		@Override public void setRetryCount(int timeout) {}
		@Override public long getTimestamp() { return 0; }
		@Override public int getTimeout() { return 0; }
		@Override public int getRetryCount() { return 0; }
		@Override public int getOp() { return 0; }
		@Override public String getMessage() { return ""; }
		@Override public long getDeadline() { return 0; }
	}
}
