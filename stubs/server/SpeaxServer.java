package server;

import com.elvofen.speax.proto.CallModels.Envelope;
import com.elvofen.speax.proto.CallModels.ResultInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend server (the gateway its network core keeps a long link to), for
 * tests and local runs. One TCP listener on the loopback address; each frame both ways is int32
 * length (13 + body), uint8 version 0, int32 sequence, int32 op, body. A request body is a
 * CommonRequest{head, body}; the reply echoes sequence and op and carries an Envelope{head{code},
 * body}. Pushes go out with sequence 0. The state and the ops are in {@link Backend}; the starting
 * data is in {@link Seed}.
 *
 * Run on its own: java -cp target/classes:$HOME/.m2/repository/com/google/protobuf/protobuf-javalite/3.25.5/protobuf-javalite-3.25.5.jar server.SpeaxServer 9100
 */
public class SpeaxServer {

	public final Backend backend = new Backend(this);
	private final List<Conn> conns = new CopyOnWriteArrayList<>();
	private ServerSocket listener;

	public static void main(String[] args) throws IOException {
		int port = new SpeaxServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
		log("listening on 127.0.0.1:" + port);
	}

	/** Listens on the loopback address; port 0 takes a free one. Returns the port. */
	public int start(int port) throws IOException {
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "server-accept");
		t.setDaemon(false);
		t.start();
		return listener.getLocalPort();
	}

	public void stop() {
		try {
			listener.close();
		} catch (IOException ignored) {
		}
		for (Conn c : conns) {
			c.close();
		}
		backend.stop();
	}

	// ---- test-only calls: what a payment notification or an operator would do

	/** Adds coins to a user's recharge balance. */
	public void credit(long userId, int coins) {
		backend.credit(userId, coins);
	}

	/** Confirms payment of a recharge or VIP order. */
	public void markPaid(String orderId) {
		backend.markPaid(orderId);
	}

	/** Pushes op with Envelope{head{code 0}, body} to every link the user is signed in on. */
	public int push(long userId, int op, MessageLite body) {
		return push(userId, op, body.toByteString());
	}

	int push(long userId, int op, ByteString body) {
		Envelope env = Envelope.newBuilder().setHead(ResultInfo.getDefaultInstance()).setBody(body).build();
		return pushRaw(userId, op, env.toByteArray());
	}

	/** Pushes a body as it is (op 100 carries a bare DataResponse). Returns the links reached. */
	public int pushRaw(long userId, int op, byte[] body) {
		int n = 0;
		for (Conn c : conns) {
			if (c.userId == userId && c.send(0, op, body)) {
				n++;
			}
		}
		return n;
	}

	static void log(String line) {
		System.out.println("[speax-server] " + line);
	}

	private void accept() {
		while (!listener.isClosed()) {
			try {
				Conn c = new Conn(listener.accept());
				conns.add(c);
				Thread t = new Thread(c, "server-link");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** One client link; userId is the user whose session the last request proved, 0 if none. */
	class Conn implements Runnable {
		final Socket socket;
		final OutputStream out;
		volatile long userId;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int length = in.readInt();
					int version = in.read();
					if (version != 0 || length < 13) {
						log("bad frame header, closing: length " + length + ", version " + version);
						break;
					}
					int seq = in.readInt();
					int op = in.readInt();
					byte[] body = new byte[length - 13];
					in.readFully(body);
					byte[] reply = backend.handle(this, op, body);
					send(seq, op, reply);
				}
			} catch (IOException e) {
				// link closed
			} finally {
				close();
			}
		}

		synchronized boolean send(int seq, int op, byte[] body) {
			try {
				DataOutputStream d = new DataOutputStream(out);
				d.writeInt(13 + body.length);
				d.write(0);
				d.writeInt(seq);
				d.writeInt(op);
				d.write(body);
				d.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
