/*
 * Draws a centred horizontal row of round dots, one per page, and colours only the dot at the
 * current index with the focus colour. initView rebuilds the row for a page count and marks index
 * 0; setCurrent then recolours it as pages change.
 */
package com.fb.view.rollview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of round points, one per page; the current page's point has the focus colour.
 */
public class ColorPointHintView extends LinearLayout implements HintView {

	private final int focusColor;
	private final int normalColor;

	public ColorPointHintView(Context context, int focusColor, int normalColor) {
		super(context);
		this.focusColor = focusColor;
		this.normalColor = normalColor;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void initView(int length) {
		removeAllViews();
		// A 6 dp dot, e.g. 12 px at density 2.0, with 6 px side margins and 12 px above and below.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < length; i++) {
			View point = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			addView(point, lp);
		}
		setCurrent(0);
	}

	@Override
	public void setCurrent(int current) {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// An index outside 0 to count-1 leaves every dot in the normal colour.
			dot.setColor(i == current ? focusColor : normalColor);
			getChildAt(i).setBackground(dot);
		}
	}
}
