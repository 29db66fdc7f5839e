package com.fb.view.calendar;

import java.util.Calendar;

/**
 * Date helpers of the calendar.
 */
public class CalendarUtil {

	/** Today as {year, month (1 to 12), day}. */
	public static int[] getCurrentDate() {
		Calendar c = Calendar.getInstance();
		return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
	}

	/** Parses "year.month" or "year.month.day" (also with '-' or '/'); missing parts are 1. */
	public static int[] strToArray(String date) {
		String[] parts = date.trim().split("[.\\-/]");
		int[] result = new int[]{1, 1, 1};
		for (int i = 0; i < parts.length && i < 3; i++) {
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	/** Months from the start month to the given month, counting the start as 0. */
	static int monthIndex(int[] start, int year, int month) {
		return (year - start[0]) * 12 + (month - start[1]);
	}
}
