package com.fb.fragment.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Recording level wave: each putValue adds one bar on the right and the oldest bar leaves on the
 * left. Bars are drawn about the middle line; release clears them.
 */
public class WaveView extends View {

	private static final int MAX_LEVEL = 100;
	private final LinkedList<Integer> values = new LinkedList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barWidth;
	private boolean isInput;

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = 3 * getResources().getDisplayMetrics().density;
		paint.setColor(Color.parseColor("#3FA9F5"));
	}

	/** Input mode (voice typing) draws the bars in a lighter colour. */
	public void setisInput(boolean isInput) {
		this.isInput = isInput;
		paint.setColor(isInput ? Color.parseColor("#8ACBF9") : Color.parseColor("#3FA9F5"));
		invalidate();
	}

	/** Adds one level, 0 to 100; larger values are drawn as 100. */
	public void putValue(int value) {
		values.addLast(Math.max(0, Math.min(MAX_LEVEL, value)));
		int max = getWidth() > 0 ? (int) (getWidth() / (barWidth * 2)) : 0;
		while (max > 0 && values.size() > max) {
			values.removeFirst();
		}
		invalidate();
	}

	public void release() {
		values.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float mid = getHeight() / 2f;
		float x = getWidth() - barWidth;
		for (int i = values.size() - 1; i >= 0 && x >= 0; i--) {
			float h = Math.max(barWidth / 2, mid * values.get(i) / MAX_LEVEL);
			canvas.drawRect(x, mid - h, x + barWidth, mid + h, paint);
			x -= barWidth * 2;
		}
	}
}
