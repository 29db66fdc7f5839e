/*
 * Draws count points centred in a row, one per page. The point at index current is filled white
 * and the others are outlined in light grey. setCount and setCurrent store their values and
 * request a redraw.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of round points under a ViewFlow, one per page; the current page's point is filled.
 */
public class CircleFlowIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 3 dp in pixels.
	 */
	private final float radius;
	private int count;
	private int current;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count, int current) {
		this.count = count;
		this.current = current;
		invalidate();
	}

	public void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centres are four radii apart, which leaves a gap of two radii between circles.
		float step = radius * 4;
		// Example: radius 6 px, count 3 and width 100 give a step of 24 and a start of (100 - 48)
		// / 2 = 26, so the centres fall at 26, 50 and 74. A current outside 0..count-1 leaves
		// every point outlined.
		float start = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(i == current ? Color.WHITE : Color.LTGRAY);
			canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
