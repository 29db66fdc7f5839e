/*
 * Resizes an attached ImageView by changing its layout height while the scroll view sits at the
 * top and the finger drags down, and animates it back on release. imageHeight is the resting
 * height, read once from the image at the first pull. pulling records whether the current gesture
 * is stretching the image.
 */
package com.fb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Profile page scroll view: pulling down at the top stretches the header background image (up to
 * twice its height), and on release it springs back.
 */
public class PersonalScrollView extends ScrollView {

	private ImageView imageView;
	private int imageHeight;
	private float startY;
	private boolean pulling;

	public PersonalScrollView(Context context) {
		super(context);
	}

	public PersonalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (!pulling) {
						// A pull only starts at the very top; anywhere else the move scrolls
						// normally.
						if (getScrollY() != 0) break;
						pulling = true;
						startY = ev.getY();
						if (imageHeight == 0) imageHeight = imageView.getHeight();
					}
					int distance = (int) ((ev.getY() - startY) * 0.5f);
					if (distance < 0) {
						setImageHeight(imageHeight);
						pulling = false;
						break;
					}
					// The stretch is half the finger travel, capped at the resting height: with a
					// resting height of 300, a finger moved down 200 gives 400, and one moved down
					// 800 stops at 600.
					setImageHeight(imageHeight + Math.min(distance, imageHeight));
					// Consuming the move keeps the scroll view from scrolling while the image
					// stretches.
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (pulling) {
						pulling = false;
						ValueAnimator back = ValueAnimator.ofInt(imageView.getHeight(), imageHeight);
						back.setDuration(300);
						back.addUpdateListener(a -> setImageHeight((Integer) a.getAnimatedValue()));
						back.start();
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setImageHeight(int height) {
		if (imageHeight <= 0) return;
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = height;
		imageView.setLayoutParams(lp);
	}
}
