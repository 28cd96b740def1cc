package com.elvofen.speax.common.ui;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateFormatUtils {

	/**
	 * One shared formatter whose pattern is switched per call, so concurrent calls on different
	 * threads can clash.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat();
	private static SimpleDateFormat durationFormatter = new SimpleDateFormat();

	public static String formatDuration(long time) {
		// Under one hour shows mm:ss. The millis are formatted as a date in GMT, so no time zone
		// offset lands in the hour or minute field.
		durationFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		if (time < 1000 * 60 * 60) {
			durationFormatter.applyPattern("mm:ss");
		} else {
			durationFormatter.applyPattern("HH:mm:ss");
		}
		return durationFormatter.format(time);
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
