/*
 * Draws a full grey ring, then a coloured arc clockwise from the top for the progress, then the
 * text centred in the ring. Each setter clamps or stores its value and invalidates, so the next
 * onDraw picks it up.
 */
package com.fb.view.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Course level ring: a grey circle with an arc of the progress colour for 0 to 100, and a text
 * (such as "Lv5") in the middle.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private int roundProgressColor = Color.parseColor("#3FA9F5");
	private int textColor = Color.parseColor("#3FA9F5");
	private String text = "";

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setRoundProgressColor(int color) {
		roundProgressColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	public void setText(String text) {
		// A null text is stored as an empty string, so onDraw always has a string to draw.
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The ring fits the smaller side and is centred. The stroke is a twelfth of that side.
		// Insetting the oval by half the stroke keeps the stroke's outer edge inside the square.
		// Example: 120 by 120 gives stroke 10 and an oval from 5 to 115.
		float stroke = size / 12f;
		float left = (getWidth() - size) / 2 + stroke / 2;
		float top = (getHeight() - size) / 2 + stroke / 2;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#E5E5E5"));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(roundProgressColor);
		// -90 starts the arc at the top. Example: progress 25 sweeps 360 * 25 / 100 = 90 degrees
		// clockwise.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		// The text height follows the ring: a quarter of the side.
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
