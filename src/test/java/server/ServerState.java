package server;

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
}
