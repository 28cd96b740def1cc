package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Test-side access to the stand-in server's state (most of Backend's members are package-private): what an
 * operator or other users' activity would change, and what tests check after the app's requests.
 */
public final class ServerState {

	private ServerState() {
	}

	/** Adds n users named prefix1..prefixN (as if they had registered elsewhere); returns their ids. */
	public static long[] addUsers(SpeaxServer s, String prefix, int n) {
		long[] ids = new long[n];
		synchronized (s.backend) {
			for (int i = 0; i < n; i++) {
				// Ids follow on from the user count. With 5 users, the first one added is 20005
				// with phone 86-13920005, and the next is 20006.
				Backend.User u = new Backend.User(20000 + s.backend.users.size(), "86-139" + (20000 + s.backend.users.size()));
				u.nickname = prefix + (i + 1);
				s.backend.users.put(u.id, u);
				ids[i] = u.id;
			}
		}
		return ids;
	}

	public static String nickname(SpeaxServer s, long id) {
		return s.backend.users.get(id).nickname;
	}

	/**
	 * The user's own set is returned, read without the lock.
	 */
	public static Set<Long> favorites(SpeaxServer s, long id) {
		return s.backend.users.get(id).favorites;
	}

	public static Set<Long> blacks(SpeaxServer s, long id) {
		return s.backend.users.get(id).blacks;
	}

	/** Feedback received: {from user id, "", text}. */
	public static List<String[]> feedback(SpeaxServer s) {
		return s.backend.feedback;
	}

	/** Sets the latest version the server offers. */
	public static void version(SpeaxServer s, String version) {
		s.backend.version = version;
	}

	/** A field of the user with that phone, as text (e.g. "cover", "voice", "price", "nickname"). */
	public static String user(SpeaxServer server, String phone, String field) {
		synchronized (server.backend) {
			for (Backend.User u : server.backend.users.values()) {
				if (u.phone.equals(phone)) {
					try {
						// The name must match a field declared on Backend.User, and a missing one
						// becomes IllegalArgumentException. The first user with the phone wins,
						// and none gives null.
						return String.valueOf(Backend.User.class.getDeclaredField(field).get(u));
					} catch (ReflectiveOperationException e) {
						throw new IllegalArgumentException(field, e);
					}
				}
			}
			return null;
		}
	}

	/** Sets an int field of the user with that phone, as an operator would (e.g. "income"). */
	public static void set(SpeaxServer server, String phone, String field, int value) {
		synchronized (server.backend) {
			for (Backend.User u : server.backend.users.values()) {
				if (u.phone.equals(phone)) {
					try {
						// Every user with the phone is set. A field that is not an int makes
						// setInt throw IllegalArgumentException itself.
						Backend.User.class.getDeclaredField(field).setInt(u, value);
					} catch (ReflectiveOperationException e) {
						throw new IllegalArgumentException(field, e);
					}
				}
			}
		}
	}

	/** The ids of the unpaid orders, oldest first. */
	public static List<String> orders(SpeaxServer server) {
		synchronized (server.backend) {
			return new ArrayList<>(server.backend.orders.keySet());
		}
	}

	/** Gives the user with that phone n past recharges and n past withdrawals, newest first. */
	public static void records(SpeaxServer server, String phone, int n) {
		synchronized (server.backend) {
			for (Backend.User u : server.backend.users.values()) {
				if (u.phone.equals(phone)) {
					for (int i = n; i > 0; i--) {
						long time = System.currentTimeMillis() - i * 60000L;
						// Counting i down and inserting at the front leaves the newest row, one
						// minute old (i = 1), at index 0, ahead of any earlier rows.
						server.backend.recharges.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, new Backend.Row(900000 + i, 0, 6, time, 60));
						server.backend.withdraws.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, new Backend.Row(800000 + i, 0, 10, time, 1000));
					}
				}
			}
		}
	}
}
