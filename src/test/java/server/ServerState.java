package server;

import java.util.ArrayList;
import java.util.List;

/** Lets tests read what the stand-in server holds (its state classes are package-private). */
public final class ServerState {

	/** The last SMS code sent to a phone ("86-138..."). */
	public static String sms(SpeaxServer server, String phone) {
		synchronized (server.backend) {
			return server.backend.sms.get(phone);
		}
	}

	/** A field of the user with that phone, as text (e.g. "cover", "voice", "price", "nickname"). */
	public static String user(SpeaxServer server, String phone, String field) {
		synchronized (server.backend) {
			for (Backend.User u : server.backend.users.values()) {
				if (u.phone.equals(phone)) {
					try {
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
						server.backend.recharges.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, new Backend.Row(900000 + i, 0, 6, time, 60));
						server.backend.withdraws.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, new Backend.Row(800000 + i, 0, 10, time, 1000));
					}
				}
			}
		}
	}
}
