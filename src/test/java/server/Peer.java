package server;

import static org.junit.Assert.assertTrue;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.fragments.call.CallingFragment;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.proto.CallModels.CallAnchorData;
import com.elvofen.speax.proto.CallModels.AnswerCallResult;
import com.elvofen.speax.proto.CallModels.ChannelResponse;
import com.elvofen.speax.proto.CallModels.Envelope;
import com.elvofen.speax.proto.CallModels.LoginResult;
import com.elvofen.speax.protocol.CallModels.CommonRequest;
import com.elvofen.speax.protocol.CallModels.CallAnchorRequest;
import com.elvofen.speax.protocol.CallModels.Head;
import com.elvofen.speax.protocol.CallModels.UserIdRequest;
import com.elvofen.speax.protocol.CallModels.HangUpRequest;
import com.elvofen.speax.protocol.CallModels.LoginRequest;
import com.elvofen.speax.protocol.CallModels.SendSmsCodeRequest;
import com.elvofen.speax.services.dns.Request;
import com.elvofen.speax.services.dns.Response;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** The other party of a call in the app's tests: a second signed-in user on a link of its own. */
final class Peer {

	final Socket socket;
	final DataInputStream in;
	final List<Response> pushed = new ArrayList<>();
	long id;
	String key = "";
	int seq;

	Peer(AppHost host, String phone) throws Exception {
		this(host.server, host.port, phone);
	}

	Peer(SpeaxServer server, int port, String phone) throws Exception {
		socket = new Socket("127.0.0.1", port);
		// A ten-second read timeout makes a lost answer fail the test instead of hanging it.
		socket.setSoTimeout(10000);
		in = new DataInputStream(socket.getInputStream());
		// Both sign-in requests go out before id and key are set. The SMS request must come first,
		// since login reads the code the server stored for that phone.
		ask(10, SendSmsCodeRequest.newBuilder().setPhone(phone).build());
		LoginRequest login = LoginRequest.newBuilder().setPhone(phone).setSmsCode(server.backend.sms.get(phone)).build();
		LoginResult r = LoginResult.parseFrom(ask(11, login).getBody());
		id = r.getUser().getId();
		key = r.getToken();
	}

	Envelope ask(int op, MessageLite body) throws Exception {
		return ask(op, body.toByteString());
	}

	/**
	 * Sends with the next sequence number (the first is 1) and reads until the frame with that
	 * number comes back. Frames with other numbers are kept in pushed for push().
	 */
	Envelope ask(int op, ByteString body) throws Exception {
		Head head = Head.newBuilder().setUserId(id).setSessionKey(key).build();
		byte[] frame = CommonRequest.newBuilder().setHead(head).setBody(body).build().toByteArray();
		socket.getOutputStream().write(new Request(++seq, op, frame, true).serialize());
		while (true) {
			Response r = read();
			if (r.header.sequence == seq) {
				return Envelope.parseFrom(r.body);
			}
			pushed.add(r);
		}
	}

	/**
	 * The signed-in app calls this user from its profile page and this user answers the call;
	 * returns the server's channel of the call.
	 */
	String answerCallFrom(AppHost host, long callerId) throws Exception {
		host.activity.showFragment(null, UserFragment.newInstance(id), true);
		AppHost.await(() -> DatabaseManager.getInstance().getUserTable().getUser(id) != null);
		host.activity.getTopFragment().getView().findViewById(R.id.call_btn).performClick();
		AppHost.await(() -> host.activity.getTopFragment() instanceof CallingFragment);
		// Waits for the server's op 3 push of the incoming call before answering.
		push(3);
		return AnswerCallResult.parseFrom(ask(5, UserIdRequest.newBuilder().setUserId(callerId).build()).getBody()).getChannel();
	}

	/** Calls that anchor as the app's caller side does (op 4); returns the call's time. */
	long call(long anchorId) throws Exception {
		return CallAnchorData.parseFrom(ask(4, CallAnchorRequest.newBuilder().setAnchorId(anchorId).build()).getBody()).getCallTime();
	}

	/** Hangs up (op 7) the answered call to that anchor, on the channel the server pushed (op 6). */
	void hangUp(long anchorId, long callTime) throws Exception {
		String channel = ChannelResponse.parseFrom(push(6)).getChannel();
		ask(7, HangUpRequest.newBuilder().setUserId(anchorId).setChannel(channel).setCallTime(callTime).build());
	}

	/** The body of the first push of this op, waiting for it if it has not come yet. */
	ByteString push(int op) throws Exception {
		// Kept pushes are searched but never removed, so a second call for the same op returns the
		// same body. Frames of other ops read in the loop below are dropped.
		for (Response r : pushed) {
			if (r.header.operation == op) {
				return Envelope.parseFrom(r.body).getBody();
			}
		}
		Response r;
		do {
			r = read();
		} while (r.header.operation != op);
		return Envelope.parseFrom(r.body).getBody();
	}

	/**
	 * A frame that cannot be read fails the test here.
	 */
	private Response read() throws Exception {
		Response r = new Response();
		assertTrue(r.unserialize(in));
		return r;
	}
}
