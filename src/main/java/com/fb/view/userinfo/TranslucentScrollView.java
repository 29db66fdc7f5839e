/*
 * On each scroll change it reports a title-bar alpha that rises linearly from 0 at the top, and it
 * lets a downward pull at the top stretch the zoom view. The view grows by half the drag distance,
 * and on release it animates back to its first height.
 */
package com.fb.view.userinfo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Profile scroll view: as it scrolls it tells the listener how opaque the title bar should be
 * (0 at the top, 255 once the bar's own height has been scrolled past the header), and pulling
 * down at the top stretches the zoom view, which springs back on release.
 */
public class TranslucentScrollView extends ScrollView {

	public interface TranslucentChangedListener {
		void onTranslucentChanged(int transAlpha, int scrolledY);
	}

	private TranslucentChangedListener listener;
	private View transView;
	private View zoomView;
	private int zoomHeight;
	private float startY;
	private boolean pulling;

	public TranslucentScrollView(Context context) {
		super(context);
	}

	public TranslucentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTranslucentChangedListener(TranslucentChangedListener listener) {
		this.listener = listener;
	}

	public void setTransView(View transView) {
		this.transView = transView;
	}

	public void setPullZoomView(View zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null) return;
		// A 600 px zoom view under a 150 px trans view gives end 450, so scroll 225 reports 127.
		// With no measured zoom view, 300 is used, and end is never under 1.
		int end = zoomView != null && zoomView.getHeight() > 0 ? zoomView.getHeight() : 300;
		if (transView != null) end = Math.max(1, end - transView.getHeight());
		int alpha = (int) (255f * Math.max(0, t) / end);
		listener.onTranslucentChanged(Math.min(255, alpha), t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (zoomView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (!pulling) {
						if (getScrollY() != 0) break;
						pulling = true;
						startY = ev.getY();
						// The first measured height becomes the rest height that every later pull
						// and spring-back uses.
						if (zoomHeight == 0) zoomHeight = zoomView.getHeight();
					}
					int distance = (int) ((ev.getY() - startY) * 0.5f);
					if (distance < 0) {
						pulling = false;
						break;
					}
					// Growth is capped at half the rest height, so a 400 px view reaches at most
					// 600.
					setZoomHeight(zoomHeight + Math.min(distance, zoomHeight / 2));
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (pulling) {
						pulling = false;
						ValueAnimator back = ValueAnimator.ofInt(zoomView.getHeight(), zoomHeight);
						back.setDuration(300);
						back.addUpdateListener(a -> setZoomHeight((Integer) a.getAnimatedValue()));
						back.start();
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setZoomHeight(int height) {
		if (zoomHeight <= 0) return;
		ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
		lp.height = height;
		zoomView.setLayoutParams(lp);
	}
}
