/*
 * Wraps a ViewPager that advances one page every delay ms through a main-thread Handler task, and
 * maps virtual positions to real indexes (position modulo the real count) for the hint, the
 * page-selected listener and tap clicks. schedule is the one place that posts the task, and it
 * cancels any pending post first, so at most one is queued. A touch down cancels auto-play and the
 * matching up or cancel restarts it; attach and detach start and stop it as well.
 */
package com.fb.view.rollview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Banner pager that turns its pages by itself every play delay and goes round through a
 * LoopPagerAdapter. A HintView, when given, sits at the bottom and marks the current page; a tap
 * on a page reports its real index to the OnItemClickListener. pause and resume stop and restart
 * the turning.
 */
public class RollPagerView extends RelativeLayout {

	public interface OnPageSelectedListener {
		void onPageSelected(int position);
	}

	private final ViewPager mViewPager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private PagerAdapter mAdapter;
	private HintView mHintView;
	private OnItemClickListener mOnItemClickListener;
	private OnPageSelectedListener mPageSelected;
	private int delay = 4000;
	private boolean paused;
	private float downX;
	private float downY;
	private long downTime;

	/**
	 * With the pager paused or holding one page or fewer, the step is skipped and schedule posts
	 * nothing either, so the loop stays stopped until resume, setAdapter, a data change, a touch
	 * or attach restarts it.
	 */
	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mAdapter.getCount() > 1 && !paused) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			}
			schedule();
		}
	};

	public RollPagerView(Context context) {
		this(context, null);
	}

	public RollPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		mViewPager.setId(generateViewId());
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Virtual position 20003 with 4 real pages is reported as 3.
				int real = realPosition(position);
				if (mHintView != null) mHintView.setCurrent(real);
				if (mPageSelected != null) mPageSelected.onPageSelected(real);
			}
		});
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * A delay of zero or less stops auto-play, because schedule then posts nothing.
	 */
	public void setPlayDelay(int delay) {
		this.delay = delay;
		schedule();
	}

	/** Duration in ms of the slide from one page to the next. */
	public void setAnimationDurtion(final int duration) {
		// Swaps the pager's private scroller through reflection for one that keeps the pager's
		// interpolator but uses the given duration for every scroll; if a field is not found, the
		// error is printed and the pager keeps its own scroller.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			field.set(mViewPager, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int d) {
					super.startScroll(startX, startY, dx, dy, duration);
				}

				@Override
				public void startScroll(int startX, int startY, int dx, int dy) {
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAdapter(PagerAdapter adapter) {
		mAdapter = adapter;
		mViewPager.setAdapter(adapter);
		onDataChanged();
	}

	/** A null hint removes the indicator. */
	public void setHintView(HintView hintView) {
		// A hint that is not a View is still stored and updated on page changes, but it is not
		// added to the layout or initialised here.
		if (mHintView instanceof android.view.View) {
			removeView((android.view.View) mHintView);
		}
		mHintView = hintView;
		if (hintView instanceof android.view.View) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			addView((android.view.View) hintView, lp);
			initHint();
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setPageSelected(OnPageSelectedListener listener) {
		mPageSelected = listener;
	}

	public void pause() {
		paused = true;
		mHandler.removeCallbacks(playTask);
	}

	public void resume() {
		paused = false;
		schedule();
	}

	/** Called by LoopPagerAdapter when its data changes: back to the first page, hint redrawn. */
	void onDataChanged() {
		// Skips calls that arrive before setAdapter or from an adapter that a later setAdapter has
		// replaced.
		if (mAdapter == null || mViewPager.getAdapter() != mAdapter) return;
		if (mAdapter instanceof LoopPagerAdapter) {
			// The jump to the middle lap has no animation and leaves thousands of pages on each
			// side; with 3 real pages it lands on 15000.
			mViewPager.setCurrentItem(((LoopPagerAdapter) mAdapter).getStartPosition(), false);
		}
		initHint();
		schedule();
	}

	private void initHint() {
		if (mHintView != null && mAdapter != null) {
			mHintView.initView(realCount());
			mHintView.setCurrent(realPosition(mViewPager.getCurrentItem()));
		}
	}

	private int realCount() {
		if (mAdapter instanceof LoopPagerAdapter) return ((LoopPagerAdapter) mAdapter).getRealCount();
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private int realPosition(int position) {
		int real = realCount();
		// With no pages, every position maps to 0, so the modulo never divides by zero.
		return real <= 0 ? 0 : position % real;
	}

	private void schedule() {
		mHandler.removeCallbacks(playTask);
		if (!paused && delay > 0 && mAdapter != null && mAdapter.getCount() > 1) {
			mHandler.postDelayed(playTask, delay);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downTime = ev.getEventTime();
				// A finger held down stops the timer, so the page does not move beneath it.
				mHandler.removeCallbacks(playTask);
				break;
			case MotionEvent.ACTION_UP:
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// A tap counts only when the finger moved less than the touch slop on both axes
				// and lifted before the long-press timeout; it reports the current page's real
				// index.
				if (mOnItemClickListener != null && realCount() > 0
						&& Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop
						&& ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
					mOnItemClickListener.onItemClick(realPosition(mViewPager.getCurrentItem()));
				}
				schedule();
				break;
			case MotionEvent.ACTION_CANCEL:
				schedule();
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the pending post keeps the handler from running it after the view leaves the
		// window.
		mHandler.removeCallbacks(playTask);
	}
}
