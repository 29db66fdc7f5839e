/*
 * Builds five ImageViews in a horizontal row once, and setStar switches each between the
 * platform's lit and unlit star drawables.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of five stars of which the first setStar(n) are lit.
 */
public class RatingBarView extends LinearLayout {

	private static final int STAR_COUNT = 5;

	public RatingBarView(Context context) {
		this(context, null);
	}

	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STAR_COUNT; i++) {
			addView(new ImageView(context));
		}
		setStar(0);
	}

	public void setStar(int star) {
		// setStar(3) lights children 0 to 2; values above 5 light all stars, and values of 0 or
		// below light none.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < star
					? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		}
	}
}
