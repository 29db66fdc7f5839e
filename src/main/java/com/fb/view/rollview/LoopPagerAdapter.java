package com.fb.view.rollview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.WeakHashMap;

/**
 * Adapter of a RollPagerView that goes round: with two or more real pages the pager gets a very
 * large count, and each position is handed to getView as its real index (position modulo
 * getRealCount()). A subclass may return the same view for every lap of an index.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

	private static final int LAPS = 10000;

	private final RollPagerView mViewPager;
	/** The position each view was last placed at, so a reused view is not removed by an old page. */
	private final WeakHashMap<View, Integer> placed = new WeakHashMap<View, Integer>();

	public LoopPagerAdapter(RollPagerView viewPager) {
		this.mViewPager = viewPager;
	}

	public abstract View getView(ViewGroup container, int position);

	public abstract int getRealCount();

	@Override
	public int getCount() {
		int real = getRealCount();
		return real <= 1 ? real : real * LAPS;
	}

	/** The virtual position in the middle laps that shows real index 0. */
	int getStartPosition() {
		int real = getRealCount();
		return real <= 1 ? 0 : real * (LAPS / 2);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(container, position % getRealCount());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		placed.put(view, position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		Integer at = placed.get(view);
		if (at != null && at == position) {
			container.removeView(view);
			placed.remove(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		mViewPager.onDataChanged();
	}
}
