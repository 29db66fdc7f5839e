/*
 * An ImageView that multiplies its image by gray while pressed and clears the filter otherwise, so
 * it darkens under a touch without separate pressed drawables.
 */
package com.fb.activity.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that darkens its image while it is pressed.
 */
public class FilterImageView extends ImageView {

	public FilterImageView(Context context) {
		super(context);
	}

	public FilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Runs on every drawable state change, such as press and release. The else branch also
		// clears any color filter set on the view from elsewhere.
		if (isPressed()) {
			setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		} else {
			clearColorFilter();
		}
	}
}
