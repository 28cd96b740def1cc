/*
 * Holds every user, call, order and record in memory for the run and answers each op frame from
 * SpeaxServer under one lock: handle parses the request, op checks the session and dispatches, and
 * the reply is framed with its outcome. Timers on one daemon thread end unanswered calls and
 * charge talking ones each minute, taking the same lock through missed and tick. No SMS is sent
 * and no payment provider is asked; other users' updates go out through SpeaxServer.push.
 */
package server;

import com.elvofen.speax.model.CallModels.NoticeResult;
import com.elvofen.speax.model.CallModels.BalanceResult;
import com.elvofen.speax.model.CallModels.SayHiResult;
import com.elvofen.speax.model.CallModels.TimestampResult;
import com.elvofen.speax.model.CallModels.VersionInfo;
import com.elvofen.speax.proto.CallModels.*;
import com.elvofen.speax.proto.messages.AnchorSchedule;
import com.elvofen.speax.proto.messages.OwnUserReply;
import com.elvofen.speax.proto.messages.RegisterReply;
import com.elvofen.speax.proto.messages.SetRoleReply;
import com.elvofen.speax.proto.messages.TokenReply;
import com.elvofen.speax.protocol.CallModels.*;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The state and the ops of the stand-in server (see SpeaxServer), all in memory for the run. Each
 * reply reports its outcome in a code/message holder; the fields that hold it differ by op (some
 * replies are read by two classes through different fields), so {@link #OUTCOME} lists them and
 * {@link #handle} writes the same holder into each. A failed op throws {@link Fail}: its code goes
 * into those holders, or into the Envelope head when the session is not valid (10007, which makes
 * the app sign out).
 */
public final class Backend {

	static final int MINUTE = 60000;
	static final int NOT_SIGNED_IN = 10007;
	/** Fields of each reply that hold the outcome, where not only field 1. */
	static final Map<Integer, int[]> OUTCOME = Map.of(2, new int[] {1, 2}, 3, new int[] {1, 2}, 4, new int[] {1, 4}, 10, new int[] {1, 2},
		11, new int[] {1, 2}, 29, new int[] {1, 2}, 30, new int[] {1, 2}, 15, new int[] {1, 2, 3, 4});

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static final class User {
		public final long id;
		public final String phone;
		public String nickname = "", portrait = "", cover = "", voice = "", session = "";
		public boolean female, inOrder;
		int birthday, price, exp, balance, giftBalance, income, charm, rated, rateSum, withdrawDay, withdrawsToday;
		long jobId, vipUntil, freeMs;
		List<Long> interests = new ArrayList<>();
		final Set<Long> favorites = new LinkedHashSet<>(), blacks = new LinkedHashSet<>();
		final LinkedList<Long> recent = new LinkedList<>();
		/** Users who opened this anchor's page while taking calls: {userId, stamp}. */
		final List<long[]> visitors = new ArrayList<>();

		User(long id, String phone) {
			this.id = id;
			this.phone = phone;
		}
	}

	static final class Call {
		final long id, created = System.currentTimeMillis(), stamp;
		final User caller, anchor;
		String channel = "", callerKey = "", anchorKey = "", endMessage = "";
		int state, minutes, paid, income, endCode, endStamp;
		boolean freeMinute;
		long answered;
		final List<String> gifts = new ArrayList<>();
		ScheduledFuture<?> timer;

		Call(long id, User caller, User anchor, long stamp) {
			this.id = id;
			this.caller = caller;
			this.anchor = anchor;
			this.stamp = stamp;
		}
	}

	static final int RINGING = 0, TALKING = 1, ENDED = 2;
	/** The pay mode of a recharge paid with income. */
	static final int EXCHANGE = 100;

	/** A recharge (vip false) or VIP order; paid only through SpeaxServer.markPaid. */
	record Order(String id, long userId, boolean vip, int product, int payMode, long time) {
	}

	/** Withdraw or recharge record row: id, pay mode, amount (yuan; income for an exchange), time (ms), extra (coins added; income spent for a withdrawal). */
	record Row(long id, int type, int amount, long time, int extra) {
	}

	private final SpeaxServer server;
	/** The SMS gateway's last text per phone: the code that phone was sent. */
	public final Map<String, String> sms = new HashMap<>();
	public final Map<Long, User> users = new LinkedHashMap<>();
	final List<Call> calls = new ArrayList<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Map<Long, List<Row>> recharges = new HashMap<>(), withdraws = new HashMap<>();
	final Set<String> withdrawIds = new LinkedHashSet<>();
	/** Reports and feedback: {from, about, text}. */
	final List<String[]> reports = new ArrayList<>(), feedback = new ArrayList<>();
	private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "server-timers");
		t.setDaemon(true);
		return t;
	});
	private final SecureRandom random = new SecureRandom();
	private final Path uploads;
	private long nextUser = 10000, nextRow = 1;
	/** The latest version the server offers (op 40). */
	String version = Seed.VERSION;
	/** Grows with every call, end and visit; op 3 hands it out as its cursor. */
	private int stamp;
	private int outCode;
	private String outMessage;

	Backend(SpeaxServer server) {
		this.server = server;
		try {
			uploads = Files.createTempDirectory("speax-server");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Seed anchors start in order mode, so they can be called without passing op 3's cover,
		// voice and price checks.
		for (Object[] a : Seed.ANCHORS) {
			User u = newUser((String) a[0], (Boolean) a[2]);
			u.nickname = (String) a[1];
			u.birthday = (Integer) a[3];
			u.jobId = (Long) a[4];
			for (long i : (long[]) a[5]) {
				u.interests.add(i);
			}
			u.price = (Integer) a[6];
			u.exp = (Integer) a[7];
			u.inOrder = true;
		}
	}

	void stop() {
		timers.shutdownNow();
	}

	// ---- framing of replies

	synchronized byte[] handle(SpeaxServer.Conn conn, int op, byte[] frame) {
		Envelope.Builder env = Envelope.newBuilder().setHead(ResultInfo.getDefaultInstance());
		outCode = 0;
		outMessage = "";
		MessageLite reply = null;
		try {
			CommonRequest request = CommonRequest.parseFrom(frame);
			reply = op(conn, op, request.getHead(), request.getBody());
		} catch (InvalidProtocolBufferException e) {
			outCode = 400;
			outMessage = "Bad request";
		} catch (Fail f) {
			if (f.code == NOT_SIGNED_IN) {
				return env.setHead(result(f.code, f.getMessage())).build().toByteArray();
			}
			outCode = f.code;
			outMessage = f.getMessage();
		} catch (RuntimeException e) {
			SpeaxServer.log("op " + op + " failed: " + e);
			return env.setHead(result(500, "Server error")).build().toByteArray();
		}
		SpeaxServer.log("op " + op + " -> " + outCode + (outMessage.isEmpty() ? "" : " " + outMessage));
		return env.setBody(withOutcome(OUTCOME.getOrDefault(op, new int[] {1}), outCode, outMessage, reply)).build().toByteArray();
	}

	/** The reply's bytes after an outcome holder {code, message} in each given field. */
	static ByteString withOutcome(int[] fields, int code, String message, MessageLite reply) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			CodedOutputStream out = CodedOutputStream.newInstance(bytes);
			for (int f : fields) {
				out.writeMessage(f, result(code, message));
			}
			out.flush();
			if (reply != null) {
				reply.writeTo(bytes);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return ByteString.copyFrom(bytes.toByteArray());
	}

	/** One reply read as two message types: b's fields ride along with a's. */
	static MessageLite both(MessageLite a, MessageLite b) {
		try {
			return a.getParserForType().parseFrom(b.toByteString().concat(a.toByteString()));
		} catch (InvalidProtocolBufferException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A page of users: after the user named by last_user_id when set, else page page_index of page_size. */
	private List<AnchorInfo> page(User me, java.util.Collection<Long> ids, UserPageRequest r) {
		List<Long> all = new ArrayList<>(ids);
		int size = r.getPageSize() > 0 ? r.getPageSize() : 10;
		// Example: page_index 2 of size 10 starts at 20; a last_user_id not in the list gives
		// indexOf -1 and so starts at 0.
		int from = r.getLastUserId().isEmpty() ? r.getPageIndex() * size : all.indexOf(Long.parseLong(r.getLastUserId())) + 1;
		List<AnchorInfo> page = new ArrayList<>();
		for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
			page.add(info(me, users.get(all.get(i))));
		}
		if (page.isEmpty()) {
			outCode = 1;
		}
		return page;
	}

	static ResultInfo result(int code, String message) {
		return ResultInfo.newBuilder().setCode(code).setMessage(message == null ? "" : message).build();
	}

	/** Pushes a message whose outcome (code 0) sits in the given fields. */
	private void push(User to, int op, int[] fields, MessageLite body) {
		server.push(to.id, op, withOutcome(fields, 0, "", body));
	}

	// ---- ops

	private MessageLite op(SpeaxServer.Conn conn, int op, Head head, ByteString body) throws InvalidProtocolBufferException {
		switch (op) {
		case 10:
			return sendSms(SendSmsCodeRequest.parseFrom(body).getPhone());
		case 12: {
			CheckSmsCodeRequest r = CheckSmsCodeRequest.parseFrom(body);
			checkCode(r.getPhone(), r.getSmsCode());
			return null;
		}
		case 11: {
			LoginRequest r = LoginRequest.parseFrom(body);
			User u = byPhone(r.getPhone());
			if (u == null) {
				throw new Fail(2, "This phone number is not registered");
			}
			checkCode(r.getPhone(), r.getSmsCode());
			sms.remove(r.getPhone());
			signIn(conn, u);
			return LoginResult.newBuilder().setUser(info(u, u)).setToken(u.session).build();
		}
		case 13:
			return register(conn, RegisterRequest.parseFrom(body));
		}
		// Only these ops may run without a session; me is then null for them when the head carries
		// user id 0.
		User me = me(conn, head, op == 1 || op == 2 || op == 29 || op == 30 || op == 40 || op == 43 || op == 45);
		switch (op) {
		case 1:
			return profile(me, UserProfileRequest.parseFrom(body).getUserId());
		case 2:
			return ranking(me, AnchorRankRequest.parseFrom(body));
		case 3:
			return inOrder(me, InOrderRequest.parseFrom(body).getCursor());
		case 5:
			return answer(me, UserIdRequest.parseFrom(body).getUserId());
		case 7: {
			HangUpRequest r = HangUpRequest.parseFrom(body);
			return hangUp(me, r.getUserId(), r.getChannel(), r.getCallTime());
		}
		case 14:
			me.session = "";
			me.inOrder = false;
			conn.userId = 0;
			return null;
		case 15:
			return edit(me, UpdateProfileRequest.parseFrom(body));
		case 18: {
			BlockRequest r = BlockRequest.parseFrom(body);
			user(r.getUserId());
			if (r.getBlock()) {
				me.blacks.add(r.getUserId());
				me.favorites.remove(r.getUserId());
			} else {
				me.blacks.remove(r.getUserId());
			}
			return null;
		}
		case 20: {
			RateCallRequest r = RateCallRequest.parseFrom(body);
			User u = user(r.getUserId());
			if (r.getScore() < 1 || r.getScore() > 5) {
				throw new Fail(1, "A rating is 1 to 5 stars");
			}
			u.rated++;
			u.rateSum += r.getScore();
			return null;
		}
		case 19: {
			UserPageRequest r = UserPageRequest.parseFrom(body);
			List<AnchorInfo> page = page(me, me.blacks, r);
			return BlackListResult.newBuilder().addAllUsers(page).build();
		}
		case 22: {
			RecentContactsMessage.Builder b = RecentContactsMessage.newBuilder();
			for (long id : me.recent) {
				b.addMessages(RecentContact.newBuilder().setUserId(id).setUser(info(me, users.get(id))));
			}
			return b.build();
		}
		case 27: {
			FavoriteListData.Builder b = FavoriteListData.newBuilder();
			for (long id : me.favorites) {
				b.addUsers(info(me, users.get(id)));
			}
			return b.build();
		}
		case 28: {
			List<Long> fans = new ArrayList<>();
			for (User u : users.values()) {
				if (u.favorites.contains(me.id)) {
					fans.add(u.id);
				}
			}
			return FansListReply.newBuilder().addAllUsers(page(me, fans, UserPageRequest.parseFrom(body))).build();
		}
		case 31:
			return OwnUserReply.newBuilder().setUser(info(me, me)).build();
		case 23: {
			PriceListResult.Builder b = PriceListResult.newBuilder();
			for (int[] p : Seed.PRICES) {
				b.addItems(PriceItem.newBuilder().setId(p[0]).setPrice(p[1]).setGradeLock(p[2]));
			}
			return b.setMinPrice(Seed.PRICES[0][1]).setMaxPrice(maxPrice(me)).build();
		}
		case 29: {
			JobListResult.Builder b = JobListResult.newBuilder();
			for (int i = 0; i < Seed.JOBS.length; i++) {
				b.addItems(JobInfo.newBuilder().setId(i + 1).setName(Seed.JOBS[i]));
			}
			return b.build();
		}
		case 30: {
			InterestListResult.Builder b = InterestListResult.newBuilder();
			for (int i = 0; i < Seed.INTERESTS.length; i++) {
				b.addItems(InterestInfo.newBuilder().setId(i + 1).setName(Seed.INTERESTS[i]));
			}
			return b.build();
		}
		case 32: {
			int g = grade(me);
			return ResponseUserGrade.newBuilder().setGrade(g).setExp(me.exp)
				.setUpgradeExp(g < Seed.GRADE_EXP.length ? Seed.GRADE_EXP[g] : me.exp).build();
		}
		case 33: {
			RechargeListResult.Builder b = RechargeListResult.newBuilder();
			for (int[] r : Seed.RECHARGE) {
				b.addItem(RechargeItem.newBuilder().setId(r[0]).setAmount(r[1]).setGiftAmount(r[2]).setPrice(r[3]).setHappyBeanPrice(r[4]));
			}
			for (int m : Seed.PAY_MODES) {
				b.addPlatform(m);
			}
			return b.build();
		}
		case 34: {
			RechargeOrderRequest r = RechargeOrderRequest.parseFrom(body);
			String info = r.getRole() == EXCHANGE ? exchange(me, (int) r.getRoomId()) : order(me, false, (int) r.getRoomId(), r.getRole());
			return both(PayOrderResult.newBuilder().setOrderInfo(info).build(),
				AnchorSchedule.newBuilder().setStartTime(me.income).setEndTime(me.balance + me.giftBalance).build());
		}
		case 49: {
			com.elvofen.speax.protocol.CallModels.VipOrderRequest r = com.elvofen.speax.protocol.CallModels.VipOrderRequest.parseFrom(body);
			return RechargeOrderInfo.newBuilder().setPayInfo(order(me, true, (int) r.getUserId(), r.getAction())).build();
		}
		case 35:
			return rechargeRecords(me, RechargeRecordsRequest.parseFrom(body));
		case 36:
			return withdrawRecords(me, WithdrawRecordsRequest.parseFrom(body));
		case 37: {
			CashListResponse.Builder b = CashListResponse.newBuilder();
			for (int[] c : Seed.CASH) {
				b.addCashItems(CashItem.newBuilder().setId(c[0]).setMoney(c[1]).setNeedIncome(c[2]).setGradeLevel(c[3]));
			}
			for (int m : Seed.PAY_MODES) {
				b.addPayModes(m);
			}
			return b.setTodayTimes(Seed.WITHDRAWS_PER_DAY - withdrawsToday(me)).build();
		}
		case 38: {
			WithdrawRequest r = WithdrawRequest.parseFrom(body);
			return withdraw(me, (int) r.getUserId(), r.getAction(), r.getReason());
		}
		case 40: {
			if (newer(version, head.getAppVersion()) <= 0) {
				outMessage = "You have the latest version";
				return null;
			}
			outCode = 1;
			return VersionInfo.newBuilder().setIsForce(false).setFeature(Seed.VERSION_FEATURE).setUrl(Seed.VERSION_URL).build();
		}
		case 43: {
			int seq = JsonConfigRequest.parseFrom(body).getSeq();
			if (seq < 0 || seq >= Seed.CONFIG.length) {
				throw new Fail(1, "No such config");
			}
			return TimestampResult.newBuilder().setTimestamp(Seed.CONFIG_TIME).setPayload(Seed.CONFIG[seq]).build();
		}
		case 44:
			return TokenReply.newBuilder().setToken(me.id + ":" + me.session).build();
		case 45: {
			GiftListReply.Builder b = GiftListReply.newBuilder();
			for (Object[] g : Seed.GIFTS) {
				b.addGifts(giftInfo(g));
			}
			return b.build();
		}
		case 46: {
			SendGiftRequest r = SendGiftRequest.parseFrom(body);
			return sendGift(me, r.getGiftId(), r.getReceiverId());
		}
		case 48: {
			VipInfo.Builder b = VipInfo.newBuilder();
			for (int[] v : Seed.VIP) {
				b.addProducts(VipProduct.newBuilder().setProductId(v[0]).setTime(v[1] + " days")
					.setDescription(v[1] + " days VIP, " + Seed.VIP_FREE_MINUTES + " free call minutes").setPrice(v[2]));
			}
			for (int m : Seed.PAY_MODES) {
				b.addPayModes(m);
			}
			return b.build();
		}
		case 8:
			return waitAnswer(me, WaitAnswerRequest.parseFrom(body).getAnchorId());
		case 24:
			return callStatus(me, findCall(me, CallStatusRequest.parseFrom(body).getChannel()));
		case 50: {
			Call c = findCall(me, ChannelKeyRequest.parseFrom(body).getChannel());
			if (c == null || c.state != TALKING) {
				throw new Fail(1, "The call has ended");
			}
			String key = newKey(c, me);
			return DynamicKeyResponse.newBuilder().setChannel(c.channel).setChannelKey(key).build();
		}
		case 4:
			return call(me, CallAnchorRequest.parseFrom(body).getAnchorId());
		case 9: {
			User u = user(UserIdRequest.parseFrom(body).getUserId());
			reports.add(new String[] {String.valueOf(me.id), String.valueOf(u.id), ""});
			return null;
		}
		case 16: {
			FavoriteRequest r = FavoriteRequest.parseFrom(body);
			user(r.getUserId());
			if (r.getFavorite()) {
				me.favorites.add(r.getUserId());
			} else {
				me.favorites.remove(r.getUserId());
			}
			return null;
		}
		case 17:
			feedback.add(new String[] {String.valueOf(me.id), "", FeedbackRequest.parseFrom(body).getMessage()});
			return null;
		case 21:
			me.inOrder = false;
			return null;
		case 25:
			return sayHi(me, AnswerSayHiRequest.parseFrom(body).getUserId());
		default:
			SpeaxServer.log("unknown op " + op);
			return null;
		}
	}

	/** Compares dotted versions part by part as numbers: above 0 when a is the newer. */
	static int newer(String a, String b) {
		// Missing parts count as 0 and non-digits are dropped, so 1.10 is newer than 1.9 and 2.0
		// equals 2.0.0.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? part(x[i]) : 0, i < y.length ? part(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String p) {
		return Integer.parseInt("0" + p.replaceAll("\\D", ""));
	}

	// ---- sign-in

	private MessageLite sendSms(String phone) {
		if (phone.isEmpty()) {
			throw new Fail(1, "Enter a phone number");
		}
		// The code is only logged and kept in sms, never texted; it is four digits, zero-padded,
		// so 42 becomes 0042.
		String code = String.format("%04d", random.nextInt(10000));
		sms.put(phone, code);
		SpeaxServer.log("SMS to " + phone + ": your Speax code is " + code);
		return ResendSmsCodeResult.newBuilder().setIsRegister(byPhone(phone) != null).build();
	}

	private void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(sms.get(phone))) {
			throw new Fail(1, "Wrong verification code");
		}
	}

	private MessageLite register(SpeaxServer.Conn conn, RegisterRequest r) {
		String phone = r.getPhone();
		checkCode(phone, r.getSmsCode());
		if (byPhone(phone) != null) {
			throw new Fail(3, "This phone number is already registered");
		}
		sms.remove(phone);
		User u = newUser(phone, r.getFemale());
		u.nickname = "User" + u.id;
		u.freeMs = Seed.NEW_USER_FREE_MINUTES * MINUTE;
		User from = users.get(r.getAnchorId());
		if (from == null) {
			u.giftBalance = Seed.REGISTER_GIFT_COINS;
		}
		signIn(conn, u);
		RegisterReply.Builder b = RegisterReply.newBuilder().setUser(info(u, u)).setSessionKey(u.session);
		if (from != null) {
			b.setExtraUser(info(u, from));
		}
		return b.build();
	}

	private User newUser(String phone, boolean female) {
		User u = new User(++nextUser, phone);
		u.female = female;
		users.put(u.id, u);
		return u;
	}

	private void signIn(SpeaxServer.Conn conn, User u) {
		byte[] key = new byte[12];
		random.nextBytes(key);
		u.session = java.util.HexFormat.of().formatHex(key);
		conn.userId = u.id;
	}

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The user the head's session proves, or null when optional and the head carries none. */
	private User me(SpeaxServer.Conn conn, Head head, boolean optional) {
		User u = users.get(head.getUserId());
		if (u == null || u.session.isEmpty() || !u.session.equals(head.getSessionKey())) {
			if (optional && head.getUserId() == 0) {
				return null;
			}
			throw new Fail(NOT_SIGNED_IN, "Please sign in again");
		}
		conn.userId = u.id;
		return u;
	}

	private User user(long id) {
		User u = users.get(id);
		if (u == null) {
			throw new Fail(1, "No such user");
		}
		return u;
	}

	// ---- profiles

	/** u's profile as me sees it (null: no one signed in): with whether u is in me's favorites and black list. */
	AnchorInfo info(User me, User u) {
		// Several fields carry other values: online is female, name the portrait, remark the
		// cover, avatar the voice, latitude the mean rating, age the rating count, longitude the
		// price, fanCount the free milliseconds, hidden and recommended the favorite and
		// black-list flags.
		AnchorInfo.Builder b = AnchorInfo.newBuilder().setId(u.id).setNickname(u.nickname).setOnline(u.female)
			.setName(u.portrait).setRemark(u.cover).setAvatar(u.voice).setType(u.birthday)
			.setLatitude(u.rated == 0 ? 0 : (float) u.rateSum / u.rated).setAge(u.rated).setLongitude(u.price)
			.setCover(String.valueOf(u.charm)).setLoveNum(u.charm).setStatus(grade(u)).setLevel(grade(u))
			.setVerifyState(vip(u) ? 1 : 0).setVipLevel((int) (u.vipUntil / 1000)).setStartTime(u.income)
			.setEndTime(u.balance + u.giftBalance).setRank(u.favorites.size()).setScore(fans(u))
			.setSortOrder(u.blacks.size()).setFanCount((int) u.freeMs)
			.setHidden(me != null && me.favorites.contains(u.id)).setRecommended(me != null && me.blacks.contains(u.id));
		if (u.jobId > 0) {
			b.setJob(JobInfo.newBuilder().setId(u.jobId).setName(Seed.JOBS[(int) u.jobId - 1]));
		}
		for (long i : u.interests) {
			b.addInterests(InterestInfo.newBuilder().setId(i).setName(Seed.INTERESTS[(int) i - 1]));
		}
		return b.build();
	}

	private MessageLite profile(User me, long id) {
		User u = user(id);
		if (me != null && me != u && u.inOrder && u.visitors.stream().noneMatch(v -> v[0] == me.id)) {
			u.visitors.add(new long[] {me.id, ++stamp});
		}
		return com.elvofen.speax.proto.messages.UserProfileReply.newBuilder().setUser(info(me, u))
			.setNote(String.valueOf(System.currentTimeMillis())).build();
	}

	static int grade(User u) {
		int g = 1;
		while (g < Seed.GRADE_EXP.length && u.exp >= Seed.GRADE_EXP[g]) {
			g++;
		}
		return g;
	}

	/** The highest listed price the user's grade unlocks. */
	static int maxPrice(User u) {
		int max = Seed.PRICES[0][1];
		for (int[] p : Seed.PRICES) {
			if (grade(u) >= p[2]) {
				max = Math.max(max, p[1]);
			}
		}
		return max;
	}

	static boolean vip(User u) {
		return u.vipUntil > System.currentTimeMillis();
	}

	private int fans(User u) {
		return (int) users.values().stream().filter(o -> o.favorites.contains(u.id)).count();
	}

	private MessageLite edit(User me, UpdateProfileRequest r) {
		if (r.getPrice() > 0) {
			int price = (int) r.getPrice();
			int[] item = null;
			for (int[] p : Seed.PRICES) {
				if (p[1] == price) {
					item = p;
				}
			}
			// a price off the list (the app's custom price) must lie between the lowest and what the grade unlocks
			if (item == null && (price < Seed.PRICES[0][1] || price > maxPrice(me))) {
				throw new Fail(1, "No such price");
			}
			if (item != null && grade(me) < item[2]) {
				throw new Fail(2, "This price needs grade " + item[2]);
			}
			me.price = price;
		}
		if (!r.getNickname().isEmpty()) {
			me.nickname = r.getNickname();
		}
		if (r.getBirthday() != 0) {
			me.birthday = r.getBirthday();
		}
		if (r.getJobId() > 0) {
			if (r.getJobId() > Seed.JOBS.length) {
				throw new Fail(1, "No such job");
			}
			me.jobId = r.getJobId();
		}
		if (r.getInterestIdsCount() > 0) {
			for (long i : r.getInterestIdsList()) {
				if (i < 1 || i > Seed.INTERESTS.length) {
					throw new Fail(1, "No such interest");
				}
			}
			me.interests = new ArrayList<>(r.getInterestIdsList());
		}
		if (!r.getPortrait().isEmpty()) {
			me.portrait = store(me, "portrait", r.getPortrait());
		}
		if (!r.getCover().isEmpty()) {
			me.cover = store(me, "cover", r.getCover());
		}
		if (!r.getVoice().isEmpty()) {
			me.voice = store(me, "voice", r.getVoice());
		}
		return null;
	}

	/** Keeps an upload as received, as a file; its URI is what profiles show. */
	private String store(User u, String kind, ByteString data) {
		try {
			Path p = uploads.resolve(u.id + "-" + kind + "-" + (++nextRow));
			// Uploads go to a temporary directory made at start-up and profiles show a local file:
			// URI; the nextRow number keeps each name new.
			Files.write(p, data.toByteArray());
			return p.toUri().toString();
		} catch (IOException e) {
			throw new Fail(500, "Upload failed");
		}
	}

	// ---- anchors

	private MessageLite ranking(User me, AnchorRankRequest r) {
		List<User> anchors = new ArrayList<>();
		for (User u : users.values()) {
			if (u.inOrder) {
				anchors.add(u);
			}
		}
		anchors.sort((a, b) -> b.charm != a.charm ? b.charm - a.charm : b.exp - a.exp);
		int size = r.getPageSize() > 0 ? r.getPageSize() : 10;
		// Order 1 pages upward from rank: rank 21, size 10 gives indexes 10 to 19, ranks 11 to 20;
		// otherwise rank 20 gives ranks 21 to 30.
		int from = r.getOrder() == 1 ? Math.max(0, r.getRank() - 1 - size) : r.getRank();
		int to = Math.min(anchors.size(), r.getOrder() == 1 ? Math.max(0, r.getRank() - 1) : from + size);
		RecommendResult.Builder b = RecommendResult.newBuilder().setTime(String.valueOf(stamp)).setIsLast(to >= anchors.size());
		for (int i = from; i < to; i++) {
			b.addAnchors(AnchorWithRank.newBuilder().setAnchor(info(me, anchors.get(i))).setRank(i + 1));
		}
		return b.build();
	}

	/** Op 3: "" enters order mode; a cursor asks what came since (calls ringing, calls ended, visitors). */
	private MessageLite inOrder(User me, String cursor) {
		if (cursor.isEmpty()) {
			if (me.cover.isEmpty()) {
				throw new Fail(5, "Upload a cover photo first");
			}
			if (me.voice.isEmpty()) {
				throw new Fail(4, "Record a voice signature first");
			}
			if (me.price == 0) {
				throw new Fail(1, "Set your price first");
			}
			me.inOrder = true;
		}
		int since = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
		AnchorInOrderModel.Builder b = AnchorInOrderModel.newBuilder();
		for (Call c : calls) {
			if (c.anchor == me && c.state == RINGING) {
				CallUserInfo ci = callUser(c);
				b.addCallUsers(ci).addCallInUsers(ci);
			} else if (c.anchor == me && c.state == ENDED && c.endStamp > since) {
				b.addDecUsers(callUser(c));
			}
		}
		for (long[] v : me.visitors) {
			if (v[1] > since) {
				// a visitor's row: love = likes, time_out = seconds left to say hi
				User visitor = users.get(v[0]);
				b.addHiUsers(HiUserInfo.newBuilder().setUser(info(me, visitor)).setLove(visitor.charm).setTimeOut(Seed.SAY_HI_SECONDS));
			}
		}
		return b.setTimestamp(String.valueOf(stamp)).setTodayCharm(me.charm).setMonthIncome(me.income)
			.setScore(me.rated == 0 ? 0 : (double) me.rateSum / me.rated).build();
	}

	/** A caller's row: love = the caller's likes, time_out = seconds the call still rings (the row's countdown). */
	private CallUserInfo callUser(Call c) {
		// Rounds up to whole seconds: 30.2 s left shows 31, and a passed timeout shows 0.
		int ringing = (int) Math.max(0, (c.created + Seed.CALL_TIMEOUT_MS - System.currentTimeMillis() + 999) / 1000);
		return CallUserInfo.newBuilder().setUser(info(c.anchor, c.caller)).setCallTime(c.created).setLove(c.caller.charm).setTimeOut(ringing).build();
	}

	/** An anchor answers a visitor: the visitor gets the anchor's card (push 26). */
	private MessageLite sayHi(User me, long userId) {
		User u = user(userId);
		if (!me.visitors.removeIf(v -> v[0] == userId)) {
			throw new Fail(1, "This user has not visited you");
		}
		AnchorInfo card = info(u, me);
		push(u, 26, new int[] {1, 3}, SayHiResult.newBuilder().setTarget(SayHiResult.Target.newBuilder().setId(me.id).setAnchor(card))
			.setAnchor(SayHiResult.Anchor.newBuilder().setUser(card).setCountdown(Seed.SAY_HI_SECONDS)).build());
		return null;
	}

	// ---- calls

	private MessageLite call(User me, long anchorId) {
		User a = user(anchorId);
		if (a == me) {
			throw new Fail(1, "You cannot call yourself");
		}
		if (a.blacks.contains(me.id)) {
			throw new Fail(3, "The anchor does not take your calls");
		}
		if (!a.inOrder) {
			throw new Fail(2, "The anchor is not taking calls now");
		}
		for (Call c : calls) {
			if (c.state != ENDED && (c.anchor == a || c.caller == a || c.caller == me || c.anchor == me)) {
				throw new Fail(4, c.anchor == a || c.caller == a ? "The anchor is busy" : "You are in a call");
			}
		}
		// The caller needs a free minute or one minute's price in coins; code 5 asks a VIP to
		// recharge, code 6 offers VIP.
		if (me.freeMs < MINUTE && me.balance + me.giftBalance < a.price) {
			throw vip(me) ? new Fail(5, "Your balance is too low, please recharge")
				: new Fail(6, "Become VIP to get free call minutes");
		}
		Call c = new Call(calls.size() + 1, me, a, ++stamp);
		calls.add(c);
		contact(me, a.id);
		contact(a, me.id);
		// missed ends the call with code 2 if it is still ringing when the timeout runs on the
		// timers thread.
		c.timer = timers.schedule(() -> missed(c), Seed.CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
		CallUserInfo ci = callUser(c);
		push(a, 3, new int[] {1, 2}, AnchorInOrderModel.newBuilder().addCallUsers(ci).addCallInUsers(ci)
			.setTimestamp(String.valueOf(stamp)).build());
		return CallAnchorData.newBuilder().setCallTime(c.created).setTimeout(Seed.CALL_TIMEOUT_MS).build();
	}

	private synchronized void missed(Call c) {
		if (c.state == RINGING) {
			end(c, 2, "The anchor did not answer");
		}
	}

	private static void contact(User u, long other) {
		u.recent.remove(other);
		u.recent.addFirst(other);
	}

	/** Op 8, the caller's poll: 1 while ringing, 0 with the channel once answered. */
	private MessageLite waitAnswer(User me, long anchorId) {
		Call c = null;
		for (Call k : calls) {
			if (k.caller == me && k.anchor.id == anchorId) {
				c = k;
			}
		}
		if (c == null || c.state == ENDED) {
			throw new Fail(2, c == null ? "No call to this anchor" : c.endMessage);
		}
		ChannelInfoResponse.Builder b = ChannelInfoResponse.newBuilder().setAnchorId(anchorId);
		if (c.state == RINGING) {
			outCode = 1;
			return b.setCallingTips("Waiting for " + c.anchor.nickname + " to answer").build();
		}
		return b.setChannel(c.channel).setChannelKey(c.callerKey).build();
	}

	private MessageLite answer(User me, long callerId) {
		Call c = null;
		for (Call k : calls) {
			if (k.anchor == me && k.caller.id == callerId && k.state == RINGING) {
				c = k;
			}
		}
		if (c == null) {
			throw new Fail(1, "The call has ended");
		}
		c.timer.cancel(false);
		c.state = TALKING;
		c.answered = System.currentTimeMillis();
		c.channel = "speax-" + c.id;
		newKey(c, c.caller);
		newKey(c, me);
		if (!charge(c)) {
			end(c, 2, "The caller cannot pay for the call");
			throw new Fail(1, c.endMessage);
		}
		Call call = c;
		// The first minute was charged above, so tick first runs one minute after answering and
		// charges each later minute.
		c.timer = timers.scheduleAtFixedRate(() -> tick(call), MINUTE, MINUTE, TimeUnit.MILLISECONDS);
		push(c.caller, 6, new int[] {1, 6}, ChannelResponse.newBuilder().setToUserId(c.caller.id).setAnchorId(me.id)
			.setChannel(c.channel).setChannelKey(c.callerKey).build());
		return AnswerCallResult.newBuilder().setChannel(c.channel).setDynamicKey(c.anchorKey).build();
	}

	private String newKey(Call c, User u) {
		byte[] k = new byte[8];
		random.nextBytes(k);
		String key = c.channel + ":" + u.id + ":" + java.util.HexFormat.of().formatHex(k);
		if (u == c.caller) {
			c.callerKey = key;
		} else {
			c.anchorKey = key;
		}
		return key;
	}

	/** Charges the next minute: a free minute if the caller has one, else the anchor's price. */
	private boolean charge(Call c) {
		User u = c.caller;
		if (u.freeMs >= MINUTE) {
			u.freeMs -= MINUTE;
			c.freeMinute = true;
		} else if (u.balance + u.giftBalance >= c.anchor.price) {
			// Gift coins go first: with 30 gift, 50 bought and a price of 40, gift falls to 0 and
			// bought to 40.
			int fromGift = Math.min(u.giftBalance, c.anchor.price);
			u.giftBalance -= fromGift;
			u.balance -= c.anchor.price - fromGift;
			int share = c.anchor.price * Seed.ANCHOR_SHARE / 100;
			c.paid += c.anchor.price;
			c.income += share;
			c.anchor.income += share;
			c.anchor.exp += c.anchor.price;
			u.exp += c.anchor.price;
			c.freeMinute = false;
			pushBalance(u);
		} else {
			return false;
		}
		c.minutes++;
		return true;
	}

	private synchronized void tick(Call c) {
		if (c.state != TALKING) {
			return;
		}
		if (!charge(c)) {
			end(c, 2, "The balance is used up, the call has ended");
			return;
		}
		push(c.caller, 24, new int[] {1}, callStatus(c.caller, c));
	}

	private void end(Call c, int code, String message) {
		if (c.timer != null) {
			c.timer.cancel(false);
		}
		boolean talking = c.state == TALKING;
		c.state = ENDED;
		c.endCode = code;
		c.endMessage = message;
		c.endStamp = ++stamp;
		if (talking) {
			for (User u : new User[] {c.caller, c.anchor}) {
				pushStatus(u, c);
			}
		}
	}

	private void pushStatus(User u, Call c) {
		server.push(u.id, 24, withOutcome(new int[] {1}, c.endCode, c.endMessage, CallingResponse.newBuilder().setChannel(c.channel).build()));
	}

	private Call findCall(User me, String channel) {
		for (Call c : calls) {
			if (c.channel.equals(channel) && !channel.isEmpty() && (c.caller == me || c.anchor == me)) {
				return c;
			}
		}
		return null;
	}

	/** Op 24: 0 and the time left while talking; the end code and message once ended. */
	private CallingResponse callStatus(User me, Call c) {
		if (c == null) {
			throw new Fail(3, "No such call");
		}
		if (c.state == ENDED) {
			throw new Fail(c.endCode, c.endMessage);
		}
		long now = System.currentTimeMillis();
		long paidUntil = c.answered + (long) c.minutes * MINUTE;
		User u = c.caller;
		// Example: 90 coins, no free time, price 30, 40 s into the first paid minute: coinsTime is
		// 180 s and left is 20 s plus 180 s, 200 s.
		long coinsTime = c.anchor.price == 0 ? 0 : (long) (u.balance + u.giftBalance) / c.anchor.price * MINUTE;
		long free = u.freeMs / MINUTE * MINUTE + (c.freeMinute ? paidUntil - now : 0);
		long left = paidUntil - now + coinsTime + u.freeMs / MINUTE * MINUTE;
		return CallingResponse.newBuilder().setChannel(c.channel).setIsFree(c.freeMinute).setTimeLeft(left)
			.setFreeTimeLeft(free).setCallTime(now - c.answered).setUiAlert(left < 2 * MINUTE).setAudioAlert(left < MINUTE).build();
	}

	/** Op 7, sent by both sides on hang-up: ends the call, and answers with the income it brought. */
	private MessageLite hangUp(User me, long otherId, String channel, long callTime) {
		Call c = null;
		for (Call k : calls) {
			boolean parties = k.caller == me && k.anchor.id == otherId || k.anchor == me && k.caller.id == otherId;
			if (parties && (channel.isEmpty() ? k.created == callTime : k.channel.equals(channel))) {
				c = k;
			}
		}
		if (c == null) {
			throw new Fail(1, "No such call");
		}
		// Only the first hang-up ends the call; the second side's op 7 finds it ended and still
		// gets the gifts and income.
		if (c.state != ENDED) {
			end(c, 1, (me == c.caller ? "The caller" : "The anchor") + " hung up");
		}
		HangUpResponse.Builder b = HangUpResponse.newBuilder().addAllGifts(c.gifts);
		return b.setIncome(me == c.anchor ? c.income : 0).build();
	}

	// ---- gifts, balance

	private MessageLite sendGift(User me, long giftId, long toId) {
		User to = user(toId);
		Object[] gift = null;
		for (Object[] g : Seed.GIFTS) {
			if ((Long) g[0] == giftId) {
				gift = g;
			}
		}
		if (gift == null) {
			throw new Fail(1, "No such gift");
		}
		int price = (Integer) gift[2];
		if (me.balance + me.giftBalance < price) {
			throw new Fail(5, "Your balance is too low, please recharge");
		}
		int fromGift = Math.min(me.giftBalance, price);
		me.giftBalance -= fromGift;
		me.balance -= price - fromGift;
		me.exp += (Integer) gift[3];
		to.charm += price;
		to.income += price * Seed.ANCHOR_SHARE / 100;
		for (Call c : calls) {
			if (c.state == TALKING && c.caller == me && c.anchor == to) {
				c.gifts.add((String) gift[1]);
				c.income += price * Seed.ANCHOR_SHARE / 100;
			}
		}
		AnchorInfo sender = info(to, me);
		push(to, 47, new int[] {1, 4}, NoticeResult.newBuilder().setAnchor(sender).setSender(sender).setGift(giftInfo(gift)).build());
		pushBalance(me);
		return ResponseSendGift.newBuilder().setBalance(me.balance + me.giftBalance).build();
	}

	static GiftInfo giftInfo(Object[] g) {
		return GiftInfo.newBuilder().setId((Long) g[0]).setName((String) g[1]).setAmount((Integer) g[2])
			.setExperience((Integer) g[3]).setKey(String.valueOf(g[0])).build();
	}

	private void pushBalance(User u) {
		push(u, 39, new int[] {1, 3}, BalanceResult.newBuilder().setEndTime(u.balance + u.giftBalance).setRechargeBalance(u.balance)
			.setGiftBalance(u.giftBalance).build());
	}

	synchronized void credit(long userId, int coins) {
		User u = users.get(userId);
		u.balance += coins;
		pushBalance(u);
	}

	/** Records the payment of an order: coins for a recharge, days and free minutes for VIP. */
	synchronized void markPaid(String orderId) {
		Order o = orders.remove(orderId);
		User u = users.get(o.userId());
		if (o.vip()) {
			for (int[] v : Seed.VIP) {
				if (v[0] == o.product()) {
					// VIP time extends from the later of now and the current end: 30 days bought
					// with 10 left gives 40 days from now.
					u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + v[1] * 86400000L;
					u.freeMs += Seed.VIP_FREE_MINUTES * MINUTE;
				}
			}
			return;
		}
		for (int[] r : Seed.RECHARGE) {
			if (r[0] == o.product()) {
				u.balance += r[1];
				u.giftBalance += r[2];
				rows(recharges, u).add(0, new Row(nextRow++, o.payMode(), r[3], System.currentTimeMillis(), r[1] + r[2]));
			}
		}
		pushBalance(u);
	}

	/** A recharge paid with income (pay mode 100): the coins come at once, no payment is involved. */
	private String exchange(User me, int product) {
		for (int[] r : Seed.RECHARGE) {
			if (r[0] == product) {
				if (me.income < r[4]) {
					throw new Fail(2, "Not enough income");
				}
				me.income -= r[4];
				me.balance += r[1];
				me.giftBalance += r[2];
				rows(recharges, me).add(0, new Row(nextRow++, EXCHANGE, r[4], System.currentTimeMillis(), r[1] + r[2]));
				pushBalance(me);
				return "";
			}
		}
		throw new Fail(1, "No such product");
	}

	private String order(User me, boolean vip, int product, int payMode) {
		boolean known = false;
		for (int[] p : vip ? Seed.VIP : Seed.RECHARGE) {
			known |= p[0] == product;
		}
		if (!known) {
			throw new Fail(1, "No such product");
		}
		String id = "SPX" + System.currentTimeMillis() + (nextRow++);
		// No payment provider is asked: the order waits in orders until markPaid removes it and
		// credits the product.
		orders.put(id, new Order(id, me.id, vip, product, payMode, System.currentTimeMillis()));
		return payMode == 1 ? "{\"prepayid\":\"" + id + "\"}" : "out_trade_no=" + id + "&product=" + product;
	}

	private static List<Row> rows(Map<Long, List<Row>> m, User u) {
		return m.computeIfAbsent(u.id, k -> new ArrayList<>());
	}

	/** Pages newest first; the cursor is the id of the last row already shown. */
	private static List<Row> page(List<Row> all, String cursor, int size) {
		int from = 0;
		if (!cursor.isEmpty()) {
			// A cursor not among the rows leaves from past the end, giving an empty page.
			while (from < all.size() && all.get(from).id() != Long.parseLong(cursor)) {
				from++;
			}
			from++;
		}
		return all.subList(Math.min(from, all.size()), Math.min(all.size(), from + (size > 0 ? size : 10)));
	}

	private MessageLite rechargeRecords(User me, RechargeRecordsRequest r) {
		List<Row> all = rows(recharges, me);
		List<Row> page = page(all, r.getCursor(), r.getPageSize());
		RechargeRecordsResult.Builder b = RechargeRecordsResult.newBuilder();
		for (Row w : page) {
			RechargeRecord.Builder rec = RechargeRecord.newBuilder().setId(w.id()).setPayMode(w.type()).setBalance(w.extra()).setTime(w.time() / 1000);
			b.addRecords(w.type() == EXCHANGE ? rec.setHappyBean(w.amount()) : rec.setMoney(w.amount()));
		}
		boolean last = page.isEmpty() || page.get(page.size() - 1) == all.get(all.size() - 1);
		return b.setIsLastPage(last).setCursor(page.isEmpty() ? "" : String.valueOf(page.get(page.size() - 1).id())).build();
	}

	private MessageLite withdrawRecords(User me, WithdrawRecordsRequest r) {
		List<Row> all = rows(withdraws, me);
		List<Row> page = page(all, r.getCursor(), r.getPageSize());
		RecordsResponse.Builder b = RecordsResponse.newBuilder();
		for (Row w : page) {
			b.addRecords(CashRecord.newBuilder().setId(w.id()).setType(w.type()).setMoney(w.amount()).setTime(w.time() / 1000).setIncome(w.extra()));
		}
		b.setTotalWithdraw(all.stream().mapToInt(Row::amount).sum());
		b.setMore(!page.isEmpty() && page.get(page.size() - 1) != all.get(all.size() - 1));
		return b.setNextPage(page.isEmpty() ? "" : String.valueOf(page.get(page.size() - 1).id())).build();
	}

	private int withdrawsToday(User u) {
		int day = (int) (System.currentTimeMillis() / 86400000L);
		return u.withdrawDay == day ? u.withdrawsToday : 0;
	}

	private MessageLite withdraw(User me, int itemId, int payMode, String requestId) {
		// A request id seen before returns the current income without withdrawing again.
		if (!requestId.isEmpty() && withdrawIds.contains(requestId)) {
			return SetRoleReply.newBuilder().setStartTime(me.income).build();
		}
		int[] item = null;
		for (int[] c : Seed.CASH) {
			if (c[0] == itemId) {
				item = c;
			}
		}
		if (item == null) {
			throw new Fail(1, "No such withdraw amount");
		}
		if (me.income < item[2]) {
			throw new Fail(2, "Not enough income");
		}
		if (grade(me) < item[3]) {
			throw new Fail(3, "This amount needs grade " + item[3]);
		}
		if (withdrawsToday(me) >= Seed.WITHDRAWS_PER_DAY) {
			throw new Fail(4, "No more withdrawals today");
		}
		me.withdrawsToday = withdrawsToday(me) + 1;
		me.withdrawDay = (int) (System.currentTimeMillis() / 86400000L);
		me.income -= item[2];
		withdrawIds.add(requestId);
		rows(withdraws, me).add(0, new Row(nextRow++, payMode, item[1], System.currentTimeMillis(), item[2]));
		return SetRoleReply.newBuilder().setStartTime(me.income).build();
	}
}
