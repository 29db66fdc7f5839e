/*
 * During measure, builds a child view for every adapter item, with no recycling, whenever the data
 * changed or the child count differs from the item count. onLayout then places the children side
 * by side, shifted left by mScrollX. Drags and flings from the GestureDetector change mScrollX,
 * clamped between 0 and the content width minus the view width, and each change asks for a new
 * layout rather than scrolling the canvas. The observer marks the data changed so the next measure
 * rebuilds the children, and an invalidation also scrolls back to the start. Taps and long presses
 * find the child under the finger and pass its index to the AdapterView listeners.
 */
package com.fb.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out in one row that scrolls sideways (filters, categories, teams). Items report taps
 * and long presses through the usual AdapterView listeners.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mScrollX;
	/**
	 * Sum of the child widths from the last layout. maxScroll depends on it, so scroll limits only
	 * update after a layout.
	 */
	private int mContentWidth;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private boolean mDataChanged;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			mScrollX = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is the distance since the last scroll event and is positive when the finger
				// moves left, so adding it makes the content follow the finger.
				scrollToX(mScrollX + (int) dx);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The velocity is negated because a leftward fling (negative vx) must increase
				// mScrollX. computeScroll applies each step of the fling.
				mScroller.fling(mScrollX, 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int i = childAt(e);
				if (i >= 0) {
					// A child's index equals its adapter position because every item has a child.
					performItemClick(getChildAt(i), i, mAdapter.getItemId(i));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int i = childAt(e);
				OnItemLongClickListener l = getOnItemLongClickListener();
				if (i >= 0 && l != null) {
					l.onItemLongClick(HorizontalListView.this, getChildAt(i), i, mAdapter.getItemId(i));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Moves the observer to the new adapter, so changes in the old adapter no longer rebuild
		// this list.
		if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
		mScrollX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// A child's left is relative to the current scroll, so adding mScrollX gives its content
		// position, e.g. left 50 at scroll 100 scrolls to 150.
		View child = getChildAt(position);
		if (child != null) scrollToX(child.getLeft() + mScrollX);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The count check also catches changes that reached no observer.
		if (mDataChanged || getChildCount() != (mAdapter == null ? 0 : mAdapter.getCount())) {
			removeAllViewsInLayout();
			if (mAdapter != null) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					View child = mAdapter.getView(i, null, this);
					LayoutParams lp = child.getLayoutParams();
					if (lp == null) {
						// Children without layout params take their own width and the row's full
						// height.
						lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					}
					addViewInLayout(child, -1, lp, true);
				}
			}
			mDataChanged = false;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Children with no fixed width measure at their natural, unbounded width. Height is
			// the fixed one if set, otherwise the list's exact height, otherwise unbounded.
			int w = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
					? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(w, h);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// Unless the height is exact, the list is as tall as its tallest child; the width comes
		// from super.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), maxChildHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Example: children 100, 150 and 200 wide at mScrollX 120 get lefts of -120, -20 and 130
		// and a content width of 450; in a 300 px view, maxScroll is then 150.
		int x = -mScrollX;
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			x += w;
			mContentWidth += w;
		}
	}

	private int maxScroll() {
		return Math.max(0, mContentWidth - getWidth());
	}

	private void scrollToX(int x) {
		// Example: asking for 170 when maxScroll is 150 gives 150. A new layout is requested only
		// when the value changes.
		int nx = Math.max(0, Math.min(maxScroll(), x));
		if (nx != mScrollX) {
			mScrollX = nx;
			requestLayout();
		}
	}

	private int childAt(MotionEvent e) {
		Rect r = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(r);
			// Hit rects follow the scroll because children are laid out at their scrolled
			// positions. The first hit wins, and -1 means no child is under the point.
			if (r.contains((int) e.getX(), (int) e.getY())) return i;
		}
		return -1;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			// Keeps polling the scroller until the fling ends or onDown stops it.
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, even ones a child handled. Because onDown returns true,
		// the list reports the gesture as handled and keeps receiving it.
		return mGesture.onTouchEvent(ev) || handled;
	}
}
