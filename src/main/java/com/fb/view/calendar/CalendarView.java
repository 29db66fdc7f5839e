/*
 * Pages through every month from the start month to the end month, inclusive. Each page is a
 * MonthView, built when the pager asks for it. The chained setters only store parsed values. init
 * turns them into a page count, installs the adapter and jumps to the initial month, so the
 * setters take effect only when init runs after them. monthAt maps a page position to {year,
 * month}, both for building a page and for the change listener. Marked days are kept as
 * "year.month.day" keys that MonthView looks up while drawing.
 */
package com.fb.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Month calendar swiped page by page between a start and an end month. Dates given to
 * setMultiDate ("year.month.day") are marked with a filled circle. Set it up with
 * setStartEndDate(...).setInitDate(...).setMultiDate(...).init().
 */
public class CalendarView extends ViewPager {

	/**
	 * Only the year and month of these arrays are read, so two elements are enough.
	 */
	private int[] startDate = {1900, 1};
	private int[] endDate = {2100, 12};
	/**
	 * Taken at construction, so it is the current day unless setInitDate replaces it.
	 */
	private int[] initDate = CalendarUtil.getCurrentDate();
	/**
	 * The key parts are parsed ints, so "03" and "3" give the same key.
	 */
	private final Set<String> marked = new HashSet<String>();
	private OnPagerChangeListener pagerChangeListener;
	/**
	 * Number of pages, computed by init and read by the adapter.
	 */
	private int count;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The position becomes {year, month} before it reaches the listener.
				if (pagerChangeListener != null) pagerChangeListener.onPagerChanged(monthAt(position));
			}
		});
	}

	public CalendarView setStartEndDate(String start, String end) {
		startDate = CalendarUtil.strToArray(start);
		endDate = CalendarUtil.strToArray(end);
		return this;
	}

	public CalendarView setInitDate(String date) {
		initDate = CalendarUtil.strToArray(date);
		return this;
	}

	/**
	 * Replaces every earlier mark. A null list leaves none. An entry that fails to parse is logged
	 * and skipped. An entry without a day marks day 1, because strToArray fills missing parts with
	 * 1.
	 */
	public CalendarView setMultiDate(List<String> dates) {
		marked.clear();
		if (dates != null) {
			for (String d : dates) {
				try {
					int[] a = CalendarUtil.strToArray(d);
					marked.add(a[0] + "." + a[1] + "." + a[2]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return this;
	}

	public void init() {
		// The end month is inclusive. Example: start month 11 of year Y and end month 2 of Y+1
		// gives 12 + (2 - 11) = 3, plus 1 = 4 pages. An end before the start gives a count of zero
		// or less, which getCount turns into 0.
		count = CalendarUtil.monthIndex(startDate, endDate[0], endDate[1]) + 1;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return Math.max(0, count);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new page is built for each position the pager instantiates. destroyItem then
				// drops the view.
				MonthView view = new MonthView(getContext(), monthAt(position));
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page object is the view itself.
				return view == object;
			}
		});
		int index = CalendarUtil.monthIndex(startDate, initDate[0], initDate[1]);
		// The initial page is clamped into range. An initial month before the start gives a
		// negative index, which becomes page 0. With no pages, the expression still yields 0.
		setCurrentItem(Math.max(0, Math.min(count - 1, index)), false);
	}

	public void setOnPagerChangeListener(OnPagerChangeListener listener) {
		this.pagerChangeListener = listener;
	}

	public void lastMonth() {
		setCurrentItem(getCurrentItem() - 1);
	}

	public void nextMonth() {
		setCurrentItem(getCurrentItem() + 1);
	}

	/**
	 * Counts months from January of the start year. Example: start month 11 and position 3 give 13
	 * months, which is year + 1 and month 13 % 12 + 1 = 2.
	 */
	private int[] monthAt(int position) {
		int months = startDate[1] - 1 + position;
		return new int[]{startDate[0] + months / 12, months % 12 + 1};
	}

	/** One month: a row of weekday-aligned day numbers, six rows at most. */
	private class MonthView extends View {
		private final int year;
		private final int month;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MonthView(Context context, int[] date) {
			super(context);
			year = date[0];
			month = date[1];
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Calendar c = Calendar.getInstance();
			// clear() drops the current time fields. Calendar months are zero-based, hence month -
			// 1.
			c.clear();
			c.set(year, month - 1, 1);
			// DAY_OF_WEEK is 1 for Sunday, so Sunday becomes column 0.
			int firstColumn = c.get(Calendar.DAY_OF_WEEK) - 1;
			int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			float cellW = getWidth() / 7f;
			// Six rows always fit. Day 31 with firstColumn 6 lands in cell 36, which is row 5.
			float cellH = getHeight() / 6f;
			for (int day = 1; day <= days; day++) {
				// Cells run left to right, then down. Example: firstColumn 3 and day 10 give cell
				// 12, which is column 5, row 1.
				int cell = firstColumn + day - 1;
				float cx = (cell % 7 + 0.5f) * cellW;
				float cy = (cell / 7 + 0.5f) * cellH;
				// The key must be built exactly as setMultiDate builds it.
				boolean isMarked = marked.contains(year + "." + month + "." + day);
				if (isMarked) {
					paint.setColor(Color.parseColor("#3FA9F5"));
					canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
				}
				paint.setColor(isMarked ? Color.WHITE : Color.DKGRAY);
				// Subtracting half of descent plus ascent moves the baseline so the digits are
				// centred vertically on cy.
				canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
			}
		}
	}
}
