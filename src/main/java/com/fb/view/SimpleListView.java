/*
 * Keeps the item at the bottom of a ListView in view across resizes and reports height changes to
 * an optional listener. onMeasure records the last visible item and its visible height, and each
 * onSizeChanged after the first scrolls that item back to the same visible height above the new
 * bottom edge.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SimpleListView extends ListView {
	boolean isOrginSize = true;
	int width = 0;
	int height = 0;
	boolean isFirst = true;
	boolean isFirstChanged = true;
	Rect mLastChildRect = new Rect();
	int mLastChildPosition = 0;
	int mLastChildTop = 0;
	/**
	 * When true, onSizeChanged skips the scroll restore.
	 */
	public boolean onSizeChanged = false;
	
	public SimpleListView(Context context) {
		super(context);
	}

	public SimpleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		View lastChild = getChildAt(last - first);

		if (lastChild != null) {
			Rect rect = mLastChildRect;
			lastChild.getGlobalVisibleRect(rect);
			// Stores the visible height of the last child, not its top.
			mLastChildTop = rect.height();
			mLastChildPosition = last;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChanged) {
			return;
		}
		if (isFirstChanged) {
			isFirstChanged = false;
		} else {
			// e.g. new height 800 and a stored 120 give y = 680, so the item's top sits 680 px
			// down and its 120 px still show at the bottom.
			int y = h - mLastChildTop;
			setSelectionFromTop(mLastChildPosition, y);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			if (isFirst) {
				isFirst = false;
				width = r - l;
				height = b - t;
			}

			int h = b - t;
			if (onSizeChangedListener != null) {
				// Compared with the first changed layout's height: if that was 1000 and now it is
				// 600, beSmall is called; 1000 or more calls beNormal.
				if (h < height) {
					onSizeChangedListener.beSmall();
				} else {
					onSizeChangedListener.beNormal();
				}
				onSizeChangedListener.afterSizeChanged();
			}
		} else {
			// Only a layout with no change reports beforeSizeChanged.
			if (onSizeChangedListener != null) {
				onSizeChangedListener.beforeSizeChanged();
			}
		}

		super.onLayout(changed, l, t, r, b);
	}

	public interface OnSizeChangedListener {
		public void beNormal();

		public void beSmall();

		public void afterSizeChanged();
		public void beforeSizeChanged();
	}

	OnSizeChangedListener onSizeChangedListener;

	public OnSizeChangedListener getOnSizeChangedListener() {
		return onSizeChangedListener;
	}

	public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
		this.onSizeChangedListener = onSizeChangedListener;
	}
}
