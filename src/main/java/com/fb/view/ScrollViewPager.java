package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager placed inside a vertical scroll view: once a touch moves more sideways than up or
 * down, the parents are asked not to take it, so the pages can be swiped.
 */
public class ScrollViewPager extends ViewPager {

	private float downX;
	private float downY;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			default:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
