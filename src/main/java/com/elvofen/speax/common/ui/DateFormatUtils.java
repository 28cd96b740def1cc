package com.elvofen.speax.common.ui;

import java.text.SimpleDateFormat;

public class DateFormatUtils {

	/**
	 * One shared formatter whose pattern is switched per call, so concurrent calls on different
	 * threads can clash.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat();

	public static String formatDuration(long time) {
		// Under one day shows mm:ss. The millis are formatted as a date in the default time zone,
		// so the hour field can be offset.
		if (time < 1000 * 60 * 60 * 24) {
			formatter.applyPattern("mm:ss");
		} else {
			formatter.applyPattern("HH:mm:ss");
		}
		return formatter.format(time);
	}

	public static String removeNewlines(String input) {
		return input.replaceAll("\n", "");
	}

	public static String formatDateTime(long time) {
		formatter.applyPattern("yyyy-MM-dd HH:mm");
		return formatter.format(time);
	}

	public static String formatDate(long time) {
		formatter.applyPattern("yyyy-MM-dd");
		return formatter.format(time);
	}
	
}
