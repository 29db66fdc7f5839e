package com.fb.view.calendar;

/**
 * The month a CalendarView shows changed; date holds the year and the month (1 to 12).
 */
public interface OnPagerChangeListener {
	void onPagerChanged(int[] date);
}
