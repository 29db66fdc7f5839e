/*
 * Tells a tap from a long press for one finger. ACTION_DOWN records the start point and posts
 * mLongPress after the system long-press timeout. A second pointer, a move past the scaled slop or
 * ACTION_CANCEL sets mCanceled and removes the post. ACTION_UP removes it too and clicks only if
 * nothing cancelled and no long click was consumed.
 */
package com.fb.listener;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that turns a single-finger touch into a click or a long click. A touch that
 * moves beyond the touch slop, or that a second finger joins, is neither.
 */
public class MulitPointTouchListener implements View.OnTouchListener {
	private final Handler mHandler = new Handler();
	private final int mTouchSlop;
	private View.OnClickListener onClickLsner;
	private View.OnLongClickListener onLongClickLsner;
	private View mView;
	private float mDownX;
	private float mDownY;
	private boolean mCanceled;
	private boolean mLongClicked;

	/**
	 * Keeps the long-click listener's answer, so returning true suppresses the click on ACTION_UP,
	 * while false lets the click fire as well.
	 */
	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			if (!mCanceled && onLongClickLsner != null && mView != null) {
				mLongClicked = onLongClickLsner.onLongClick(mView);
			}
		}
	};

	public MulitPointTouchListener(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnClickLsner(View.OnClickListener l) {
		onClickLsner = l;
	}

	public void setOnLongClickLsner(View.OnLongClickListener l) {
		onLongClickLsner = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mView = v;
				mDownX = event.getX();
				mDownY = event.getY();
				mCanceled = false;
				mLongClicked = false;
				// The Handler is bound to the thread that built the listener, so the runnable runs
				// there.
				mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				cancel();
				break;
			case MotionEvent.ACTION_MOVE:
				// Checked per axis from the down point; e.g. with a slop of 16 px a drift of 20 px
				// in x cancels both clicks.
				if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
					cancel();
				}
				break;
			case MotionEvent.ACTION_UP:
				mHandler.removeCallbacks(mLongPress);
				if (!mCanceled && !mLongClicked && onClickLsner != null) {
					onClickLsner.onClick(v);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				cancel();
				break;
		}
		// Consuming every event keeps the rest of the gesture coming here.
		return true;
	}

	private void cancel() {
		mCanceled = true;
		mHandler.removeCallbacks(mLongPress);
	}

	/**
	 * Drops a pending long click and the view it was for.
	 */
	public void release() {
		cancel();
		mView = null;
	}
}
