package server;

/**
 * The data the stand-in server starts with (see SpeaxServer). Everything else it answers is
 * computed from requests and the state they build up.
 */
final class Seed {
	static final String[] JOBS = {"Student", "Teacher", "Designer", "Engineer", "Nurse", "Musician"};
	static final String[] INTERESTS = {"Music", "Movies", "Travel", "Reading", "Sports", "Cooking", "Games"};

	/** Anchors (more than one page of the app's ranking list): phone, nickname, female, birthday (s), job id, interest ids, price per minute, grade exp. */
	static final Object[][] ANCHORS = {
		{"86-13800000001", "Lily", true, 820454400, 3L, new long[] {1, 3}, 10, 1200},
		{"86-13800000002", "Mia", true, 757382400, 1L, new long[] {2, 5}, 20, 400},
		{"86-13800000003", "Leo", false, 694224000, 4L, new long[] {4, 7}, 15, 2600},
		{"86-13800000004", "Zoe", true, 852076800, 2L, new long[] {1, 6}, 10, 300},
		{"86-13800000005", "Ava", true, 883612800, 5L, new long[] {2, 4}, 15, 280},
		{"86-13800000006", "Max", false, 915148800, 6L, new long[] {3, 5}, 10, 260},
		{"86-13800000007", "Ivy", true, 946684800, 1L, new long[] {6, 7}, 20, 240},
		{"86-13800000008", "Amy", true, 788918400, 3L, new long[] {1, 2}, 10, 220},
		{"86-13800000009", "Sam", false, 725846400, 4L, new long[] {4, 5}, 15, 200},
		{"86-13800000010", "Eve", true, 662688000, 2L, new long[] {3, 7}, 10, 180},
		{"86-13800000011", "Kai", false, 631152000, 5L, new long[] {2, 6}, 20, 160},
		{"86-13800000012", "Joy", true, 599616000, 1L, new long[] {1, 5}, 10, 140},
	};

	/** Gifts: id (the app's gift key), name, price in coins, experience. */
	static final Object[][] GIFTS = {
		{1L, "Rose", 10, 1}, {2L, "Kiss", 50, 5}, {3L, "Hug", 100, 10}, {4L, "Diamond Ring", 200, 20},
		{5L, "Cupid", 500, 50}, {6L, "Car", 1000, 100}, {7L, "Liner", 2000, 200}, {8L, "Castle", 5000, 500},
	};

	/** Call prices an anchor may pick: id, coins per minute, grade needed. */
	static final int[][] PRICES = {{1, 10, 1}, {2, 15, 1}, {3, 20, 2}, {4, 30, 3}};

	/** Recharge products: id, coins, gift coins, price in yuan, price in income (pay mode 100, exchange). */
	static final int[][] RECHARGE = {{1, 60, 0, 6, 600}, {2, 300, 30, 30, 3000}, {3, 1000, 150, 98, 9800}};

	/** VIP products: id, days, price in yuan. */
	static final int[][] VIP = {{1, 30, 30}, {2, 90, 78}};

	/** Withdraw items: id, yuan, income needed, grade needed. */
	static final int[][] CASH = {{1, 10, 1000, 1}, {2, 50, 5000, 2}, {3, 100, 10000, 3}};

	static final int[] PAY_MODES = {0, 1};
	/** Experience needed for each grade after the first. */
	static final int[] GRADE_EXP = {0, 500, 2000, 5000, 10000};
	static final int REGISTER_GIFT_COINS = 50;
	static final int NEW_USER_FREE_MINUTES = 1;
	static final int VIP_FREE_MINUTES = 30;
	/** Percent of what a caller pays that goes to the anchor as income. */
	static final int ANCHOR_SHARE = 60;
	static final int WITHDRAWS_PER_DAY = 1;
	static final int CALL_TIMEOUT_MS = 20000;
	/** How long a visitor can be said hi to, and an anchor's card answered. */
	static final int SAY_HI_SECONDS = 60;

	static final String VERSION = "1.0.0";
	static final String VERSION_FEATURE = "Voice calls, gifts and VIP.";
	static final String VERSION_URL = "http://127.0.0.1/speax.apk";

	/** The config JSON the app caches, by sequence (0 activities, 1 banners). */
	static final String[] CONFIG = {
		"{\"activities\":[{\"image\":\"\",\"url\":\"http://127.0.0.1/activity/1\"}],"
			+ "\"allActivitiesTitle\":\"Activities\",\"allActivitiesUrl\":\"http://127.0.0.1/activity\"}",
		"{\"visible\":true,\"items\":[{\"image\":\"\",\"url\":\"http://127.0.0.1/banner/1\"}]}",
	};
	static final String CONFIG_TIME = "1";
}
