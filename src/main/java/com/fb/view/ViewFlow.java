/*
 * Wraps a list Adapter in a PagerAdapter so that each adapter item becomes one pager page. It
 * keeps an optional indicator in step through a page change listener. setAdapter and
 * setFlowIndicator can be called in either order, because whichever comes second passes the count
 * and current page to the indicator.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Horizontally swiped pages taken from a list Adapter, one item a page, starting at a given
 * index; a CircleFlowIndicator, when set, follows the current page.
 */
public class ViewFlow extends ViewPager {

	private Adapter mAdapter;
	private CircleFlowIndicator mIndicator;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mIndicator != null) mIndicator.setCurrent(position);
			}
		});
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		mAdapter = adapter;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Read on each call, so it reflects the adapter stored at that moment.
				return mAdapter == null ? 0 : mAdapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// convertView is always null here, so every page is a new view from the adapter.
				View view = mAdapter.getView(position, null, container);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page view itself is the key returned by instantiateItem.
				return view == object;
			}
		});
		// false jumps to the page without a scroll animation.
		setCurrentItem(initialPosition, false);
		if (mIndicator != null) mIndicator.setCount(adapter.getCount(), initialPosition);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		if (mAdapter != null) indicator.setCount(mAdapter.getCount(), getCurrentItem());
	}
}
