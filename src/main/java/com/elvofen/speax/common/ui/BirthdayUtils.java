/*
 * Derives an age and a zodiac name from a birth date, given either as year, month and day or as
 * epoch milliseconds. The millisecond variants split the time into calendar fields in the default
 * time zone and pass them to the field-based methods. Months are 1-based here, unlike
 * Calendar.MONTH.
 */
package com.elvofen.speax.common.ui;

import android.content.Context;

import com.elvofen.speax.util.ResIds;

import java.util.Calendar;

public class BirthdayUtils {

	public static int getAge(int birthYear, int birthMonth, final int birthDay) {
		int age;
		Calendar cal = Calendar.getInstance();
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DATE);
		// Starts one year short and adds that year back once this year's birthday has been
		// reached. For example, with a year difference of 34 and both today and the birthday on
		// month 6 day 15, it starts at 33 and the reached day gives 34. A birthday on day 16
		// leaves 33.
		age = yearNow - birthYear - 1;
		if (monthNow > birthMonth)
			age += 1;
		else if (monthNow == birthMonth && dayOfMonthNow >= birthDay)
			age += 1;
		// An age of zero or less, for example from a birth date later this year or in the future,
		// is reported as 1.
		if (age <= 0)
			age = 1;
		return age;
	}
	
	public static int getAgeByTime(final long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(time);
		int birthYear = calendar.get(Calendar.YEAR);
		int birthMonth = calendar.get(Calendar.MONTH) + 1;
		int birthDay = calendar.get(Calendar.DATE);
		return getAge(birthYear, birthMonth, birthDay);
	}

	public static String getZodiac(Context context, int month, int day) {
		String[] constellations = context.getResources().getStringArray(
				ResIds.ArrayIds.constellations);
		// Index 0 covers month 1 day 20 through month 2 day 18, and each later index covers the
		// next range. A month or day outside every range returns the empty string.
		String constellation = "";
		if ((month == 1 && day >= 20) || (month == 2 && day <= 18))
			constellation = constellations[0];
		else if ((month == 2 && day >= 19) || (month == 3 && day <= 20))
			constellation = constellations[1];
		else if ((month == 3 && day >= 21) || (month == 4 && day <= 19))
			constellation = constellations[2];
		else if ((month == 4 && day >= 20) || (month == 5 && day <= 20))
			constellation = constellations[3];
		else if ((month == 5 && day >= 21) || (month == 6 && day <= 21))
			constellation = constellations[4];
		else if ((month == 6 && day >= 22) || (month == 7 && day <= 22))
			constellation = constellations[5];
		else if ((month == 7 && day >= 23) || (month == 8 && day <= 22))
			constellation = constellations[6];
		else if ((month == 8 && day >= 23) || (month == 9 && day <= 22))
			constellation = constellations[7];
		else if ((month == 9 && day >= 23) || (month == 10 && day <= 23))
			constellation = constellations[8];
		else if ((month == 10 && day >= 24) || (month == 11 && day <= 22))
			constellation = constellations[9];
		else if ((month == 11 && day >= 23) || (month == 12 && day <= 21))
			constellation = constellations[10];
		else if ((month == 12 && day >= 22) || (month == 1 && day <= 19))
			constellation = constellations[11];
		return constellation;
	}
	
	public static String getZodiacByTime(Context context, final long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(time);
		int birthMonth = calendar.get(Calendar.MONTH) + 1;
		int birthDay = calendar.get(Calendar.DATE);
		return getZodiac(context, birthMonth, birthDay);
	}
	
}
