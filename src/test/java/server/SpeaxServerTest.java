/*
 * Exercises the server with the request bodies the app builds, sent through the app's own network
 * core. setUp starts the server on a free port, points the host file at it, opens the database and
 * binds AutoAuthService as a Dispatcher. Each ask serialises a body into a Req, sends it, and
 * polls the main looper until onTaskEnd marks it done. Pushes collects what the server pushes on
 * the app's link, while a Peer acts as the second user on its own socket. The tests cover sign-up
 * and login, a charged call with gifts and blocking, and profile, favorites, orders and
 * withdrawals.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvofen.speax.common.ui.HostConfig;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.dao.SessionStorage;
import com.elvofen.speax.net.request.*;
import com.elvofen.speax.proto.CallModels.*;
import com.elvofen.speax.proto.messages.RegisterReply;
import com.elvofen.speax.protocol.CallModels.CommonRequest;
import com.elvofen.speax.protocol.CallModels.PayOrderResult;
import com.elvofen.speax.protocol.CallModels.ResponseSendGift;
import com.elvofen.speax.response.*;
import com.elvofen.speax.services.ipc.*;
import com.elvofen.speax.util.AppContext;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server against the app's own request bodies, sent through the network core the way
 * the scenes send them; a second user (the anchor) talks on a link of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeaxServerTest {

	private SpeaxServer server;
	private int port;
	private AutoAuthService autoAuth;
	private Dispatcher core;
	private SessionStorage session;
	/**
	 * Collects every push for the whole test; find returns the first push of an op.
	 */
	private final Pushes pushes = new Pushes();

	@Before
	public void setUp() throws Exception {
		AppContext.init(RuntimeEnvironment.getApplication());
		server = new SpeaxServer();
		// Port 0 lets the server take a free port, which start returns for the host file and Peer.
		port = server.start(0);
		// Writing the host file clears the files directory, so the database opens after it.
		HostConfig.write("127.0.0.1 " + port + " hc");
		DatabaseManager.getInstance().open(null);
		session = DatabaseManager.getInstance().getSessionTable();
		ServiceEnv.set(new LongLink());
		ServiceEnv.set(new Flags());
		autoAuth = new AutoAuthService(Looper.getMainLooper());
		// The core is the service's binder interface, called in-process the way the scenes reach
		// it.
		core = Dispatcher.Stub.asInterface(autoAuth.asBinder());
		// The listener is set before any request, so pushes such as op 6 after the answer are not
		// missed.
		core.setPushListener(pushes);
	}

	@After
	public void tearDown() {
		// The core's worker is stopped before the server it talks to.
		autoAuth.worker.stop();
		server.stop();
	}

	@Test
	public void smsCodeRegistersAndSignsInAndAWrongCodeIsRefused() throws Exception {
		String phone = "86-13912345678";
		// InputPhoneFragment, then CheckSmsCodeFragment's check and SelectGenderFragment's register.
		ResendSmsCodeResponse sent = new ResendSmsCodeResponse();
		// A fresh phone gets error code 0 and is reported as not registered.
		assertEquals(0, ask(10, sendSmsCodeBody(phone), sent));
		assertFalse(sent.result.getIsRegister());
		CheckSmsCodeResponse check = new CheckSmsCodeResponse();
		// The same response object is reused, and each ask overwrites its result. The wrong code
		// gives 1 and the right code gives 0.
		ask(12, checkSmsCodeBody(phone, wrongCode(phone)), check);
		assertEquals(1, check.result.getError().getCode());
		ask(12, checkSmsCodeBody(phone, code(phone)), check);
		assertEquals(0, check.result.getError().getCode());
		RegisterBody register = new RegisterBody();
		register.phone = phone;
		register.smsCode = code(phone);
		register.female = true;
		GenericResponse<RegisterReply> registered = generic(RegisterReply.parser());
		ask(13, register, registered);
		assertEquals(0, registered.result.getRcode().getCode());
		long uid = registered.result.getUser().getId();

		// Back on a registered phone the code is checked by the login itself.
		ask(10, sendSmsCodeBody(phone), sent);
		assertTrue(sent.result.getIsRegister());
		LoginResponse login = new LoginResponse();
		// With a wrong code the login fails with 1 and carries no user.
		ask(11, loginBody(phone, wrongCode(phone)), login);
		assertEquals(1, login.result.getError().getCode());
		assertFalse(login.result.hasUser());
		ask(11, loginBody(phone, code(phone)), login);
		assertEquals(0, login.result.getBase().getCode());
		// Logging in returns the same uid that registering gave.
		assertEquals(uid, login.result.getUser().getId());

		// A head without the session is refused with the code that signs the app out.
		assertEquals(10007, ask(44, new GetTokenBody(), generic(com.elvofen.speax.proto.messages.TokenReply.parser())));
		// The signed-in uid and token go into the session table; afterwards the profile request on
		// op 1 succeeds with 0, where op 44 was refused before.
		session.switchUid(uid);
		session.setValue(14, login.result.getToken());
		UserProfileBody profile = new UserProfileBody();
		profile.userId = uid;
		UserProfileResponse me = new UserProfileResponse();
		assertEquals(0, ask(1, profile, me));
	}

	@Test
	public void callIsChargedGiftsPaidAndTheAnchorEarns() throws Exception {
		long me = signIn("86-13911110000");
		Peer anchor = new Peer(server, port, "86-13800000001");
		BlockBody block = new BlockBody();
		block.userId = me;
		block.block = true;
		// The anchor blocks this user over its own link. body() strips the app's wrapper so the
		// Peer can add its own head.
		anchor.ask(18, body(block));
		CallAnchorBody call = new CallAnchorBody();
		call.anchorId = anchor.id;
		GenericResponse<CallAnchorData> calling = generic(CallAnchorData.parser());
		ask(4, call, calling);
		// While blocked, the call is refused with 3. Unblocking lets the same call go through.
		assertEquals(3, calling.result.getResult().getCode());
		block.block = false;
		anchor.ask(18, body(block));

		ask(4, call, calling);
		assertEquals(0, calling.result.getBaseResponse().getCode());
		// The anchor learns of the call from push 3, which lists this user as the first caller.
		assertEquals(me, com.elvofen.speax.protocol.CallModels.AnchorInOrderModel.parseFrom(anchor.push(3))
			.getCallUsers(0).getUser().getId());
		UserIdBody answer = new UserIdBody();
		answer.userId = me;
		// The channel the anchor gets in its answer must match the one pushed to the app with op
		// 6, addressed to this user.
		String channel = AnswerCallResult.parseFrom(anchor.ask(5, body(answer)).getBody()).getChannel();
		await(() -> pushes.find(6) != null);
		ChannelResponse answered = ChannelResponse.parseFrom(Envelope.parseFrom(pushes.find(6)).getBody());
		assertEquals(channel, answered.getChannel());
		assertEquals(me, answered.getToUserId());

		// The first minute was the new user's free one; gifts come from the 50 gift coins.
		SendGiftBody gift = new SendGiftBody();
		gift.giftId = 3;
		gift.receiverId = anchor.id;
		gift.receiverName = "Lily";
		GenericResponse<ResponseSendGift> sentGift = generic(ResponseSendGift.parser());
		ask(46, gift, sentGift);
		// Gift 3 is refused with head code 5. Gift 2 goes through and leaves a balance of 0 from
		// the 50 gift coins.
		assertEquals(5, sentGift.result.getHead().getCode());
		gift.giftId = 2;
		ask(46, gift, sentGift);
		assertEquals(0, sentGift.result.getBalance());
		// Waits for the anchor's gift push so it is consumed before the hang-up reply is read.
		anchor.push(47);
		HangUpBody hangUp = new HangUpBody();
		hangUp.userId = me;
		hangUp.channel = channel;
		hangUp.callTime = calling.result.getCallTime();
		// The anchor hangs up with the call time from op 4's reply. The settlement reports an
		// income of 30 and the gift by name.
		HangUpResponse settled = HangUpResponse.parseFrom(anchor.ask(7, body(hangUp)).getBody());
		assertEquals(30, settled.getIncome());
		assertEquals("Kiss", settled.getGifts(0));

		// No free minute and no coins left: the app's VIP dialog; coins credited: the call goes out.
		ask(4, call, calling);
		// After the free minute and with no coins left, the call is refused with 6. After a credit
		// of 100 it is accepted with 0.
		assertEquals(6, calling.result.getResult().getCode());
		server.credit(me, 100);
		ask(4, call, calling);
		assertEquals(0, calling.result.getResult().getCode());
		RecommendPayload ranking = new RecommendPayload();
		// The ranking lists the anchor with the call history first.
		ask(2, new AnchorRankBody(), ranking);
		assertEquals(anchor.id, ranking.result.getAnchors(0).getAnchor().getId());
	}

	@Test
	public void profileFavoritesOrdersAndWithdrawalsAnswerFromState() throws Exception {
		long me = signIn("86-13922220000");
		UpdateProfileBody edit = new UpdateProfileBody();
		edit.nickname = "Ann";
		edit.jobId = 2;
		edit.interestIds = List.of(1L, 3L);
		UpdatePriceResponse updated = new UpdatePriceResponse();
		ask(15, edit, updated);
		// Nickname, job and interests are accepted together with status 0.
		assertEquals(0, updated.result.getStatus().getCode());
		edit = new UpdateProfileBody();
		edit.price = 30;
		ask(15, edit, updated);
		// An edit that carries only a price of 30 is refused with 2.
		assertEquals(2, updated.result.getRet().getCode());
		FavoriteBody favorite = new FavoriteBody();
		favorite.userId = 10002;
		favorite.favorite = true;
		ask(16, favorite, generic(com.elvofen.speax.protocol.CallModels.FollowSceneResult.parser()));
		RateCallBody rate = new RateCallBody();
		rate.userId = 10002;
		rate.score = 4;
		// The favorite and the rating of 4 for user 10002 feed the profile checks below.
		ask(20, rate, generic(com.elvofen.speax.model.CallModels.RateCallResult.parser()));
		UserProfileBody profile = new UserProfileBody();
		profile.userId = me;
		GenericResponse<com.elvofen.speax.proto.messages.UserProfileReply> shown = generic(com.elvofen.speax.proto.messages.UserProfileReply.parser());
		ask(1, profile, shown);
		assertEquals("Ann", shown.result.getUser().getNickname());
		assertEquals(2, shown.result.getUser().getJob().getId());
		// This user's rank comes back as 1 after the favorite.
		assertEquals(1, shown.result.getUser().getRank());
		profile.userId = 10002;
		ask(1, profile, shown);
		assertEquals(1, shown.result.getUser().getScore());
		// For user 10002, one rating counts in score, and the rating of 4 comes back in the
		// latitude field.
		assertEquals(4f, shown.result.getUser().getLatitude(), 0);

		// An order stays unpaid until the payment is confirmed; then it is a recharge record.
		RechargeOrderBody order = new RechargeOrderBody();
		order.roomId = 1;
		// The current time gives the order a fresh password on each run.
		order.password = String.valueOf(System.currentTimeMillis());
		GenericResponse<PayOrderResult> ordered = generic(PayOrderResult.parser());
		ask(34, order, ordered);
		RechargeRecordsBody records = new RechargeRecordsBody();
		GenericResponse<RechargeRecordsResult> list = generic(RechargeRecordsResult.parser());
		ask(35, records, list);
		assertEquals(0, list.result.getRecordsCount());
		// The regex keeps the out_trade_no value, e.g. "out_trade_no=A1&total=6" becomes "A1", and
		// markPaid confirms that order.
		server.markPaid(ordered.result.getOrderInfo().replaceAll("out_trade_no=(\\w+)&.*", "$1"));
		ask(35, records, list);
		// Before payment the order is not a record; once paid it appears with a balance of 60.
		assertEquals(60, list.result.getRecords(0).getBalance());
		WithdrawBody withdraw = new WithdrawBody();
		withdraw.userId = 1;
		withdraw.reason = "w1";
		GenericResponse<com.elvofen.speax.protocol.CallModels.WithdrawResponse> refused = generic(com.elvofen.speax.protocol.CallModels.WithdrawResponse.parser());
		ask(38, withdraw, refused);
		// This withdrawal is refused with result code 2.
		assertEquals(2, refused.result.getResult().getCode());
	}

	// ---- the app side: request bodies through the core, as RemoteSceneStub hands them over

	private static SendSmsCodeBody sendSmsCodeBody(String phone) {
		SendSmsCodeBody r = new SendSmsCodeBody();
		r.phone = phone;
		return r;
	}

	private static CheckSmsCodeBody checkSmsCodeBody(String phone, String code) {
		CheckSmsCodeBody r = new CheckSmsCodeBody();
		r.phone = phone;
		r.smsCode = code;
		return r;
	}

	private static LoginBody loginBody(String phone, String code) {
		LoginBody r = new LoginBody();
		r.phone = phone;
		r.smsCode = code;
		return r;
	}

	/** The body a request of the app's carries, for the second user's link. */
	private static com.google.protobuf.ByteString body(BaseRequest request) throws Exception {
		// serialize gives the app's whole CommonRequest, and only its body is kept for the Peer to
		// send.
		return CommonRequest.parseFrom(request.serialize()).getBody();
	}

	private String code(String phone) {
		return server.backend.sms.get(phone);
	}

	private String wrongCode(String phone) {
		// The result differs from the real code in every case, e.g. a real "0000" gives "1111".
		return code(phone).equals("0000") ? "1111" : "0000";
	}

	private static <T extends MessageLite> GenericResponse<T> generic(Parser<T> parser) {
		return new GenericResponse<>(parser);
	}

	/** Registers a phone and keeps its session the way the register request stores it. */
	private long signIn(String phone) throws Exception {
		// The sms request comes first so the server holds a code for the register step.
		ask(10, sendSmsCodeBody(phone), new ResendSmsCodeResponse());
		RegisterBody register = new RegisterBody();
		register.phone = phone;
		register.smsCode = code(phone);
		GenericResponse<RegisterReply> registered = generic(RegisterReply.parser());
		ask(13, register, registered);
		// Storing the uid and session key makes later asks on this link go out as the registered
		// user.
		session.switchUid(registered.result.getUser().getId());
		session.setValue(14, registered.result.getSessionKey());
		return registered.result.getUser().getId();
	}

	/** Sends one request through the core; returns the error code the app's queue would see. */
	private int ask(int op, BaseRequest body, ResponseParser parser) throws Exception {
		// The call blocks until onTaskEnd sets done and then returns the errCode it stored; a
		// missing reply fails after 5 s.
		Req req = new Req(op, body.serialize(), parser);
		core.send(req);
		await(() -> req.done);
		return req.errCode;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Each round idles the main looper so callbacks posted there run, and sleeps 10 ms to let
		// the worker and server threads move on.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("no answer in 5 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static class Pushes extends IPushResponse.Stub {
		final List<Object[]> got = new ArrayList<>();

		@Override
		public synchronized void deliver(int op, byte[] data) {
			got.add(new Object[] {op, data});
		}

		/**
		 * Returns the data of the first push with this op, or null if none has come yet.
		 */
		synchronized byte[] find(int op) {
			for (Object[] p : got) {
				if ((Integer) p[0] == op) {
					return (byte[]) p[1];
				}
			}
			return null;
		}
	}

	private static class Req extends IReqResp.Stub {
		final int op;
		final byte[] body;
		final ResponseParser parser;
		/**
		 * done is set from the thread that ends the task and read in await's loop, so it is
		 * volatile.
		 */
		volatile boolean done;
		int errCode;

		Req(int op, byte[] body, ResponseParser parser) {
			this.op = op;
			this.body = body;
			this.parser = parser;
		}

		@Override public int getOpId() { return op; }
		@Override public byte[] getRequestBody() { return body; }
		/**
		 * Parsing is delegated to the parser handed in, and its result is returned to the core.
		 */
		@Override public int parseResponse(byte[] data) { return parser.parse(data); }
		@Override public void onTaskEnd(int sessionId, int errType, int errCode, String errMsg, byte[] data) {
			this.errCode = errCode;
			done = true;
		}
		/**
		 * The remaining methods return neutral values or do nothing, because this test uses none
		 * of them.
		 */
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
