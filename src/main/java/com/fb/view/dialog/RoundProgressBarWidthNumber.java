/*
 * Replaces the ProgressBar drawing with a grey ring, a blue arc from the top for progress over
 * max, and a whole-number percentage in the middle. The values come from the inherited progress
 * and max.
 */
package com.fb.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round progress bar with the percentage written in its middle (the upload dialog's progress).
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float stroke;

	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		// The horizontal style together with setIndeterminate(false) makes the bar determinate, so
		// getProgress and getMax hold real values.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		// A 4dp stroke converted to pixels.
		stroke = 4 * getResources().getDisplayMetrics().density;
		setIndeterminate(false);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The oval is inset by a full stroke on each side, so its diameter is the side minus two
		// strokes.
		float left = (getWidth() - size) / 2 + stroke;
		float top = (getHeight() - size) / 2 + stroke;
		oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawArc(oval, 0, 360, false, paint);
		int max = getMax();
		// With max 0 the division is skipped and nothing is swept.
		float sweep = max > 0 ? 360f * getProgress() / max : 0;
		paint.setColor(Color.parseColor("#3FA9F5"));
		canvas.drawArc(oval, -90, sweep, false, paint);
		// Integer division rounds down. Example: progress 2 of max 3 gives 66%.
		String text = (max > 0 ? getProgress() * 100 / max : 0) + "%";
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
