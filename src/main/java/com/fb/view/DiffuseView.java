/*
 * Animates while running by asking for a redraw about every 16 ms from onDraw. Each ring's radius
 * and opacity come from the time since start, so start resets the clock, and stop ends the loop at
 * the next draw.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from the centre and fade, for as long as it is started (the recording
 * hint of the AI practice screen).
 */
public class DiffuseView extends View {

	private static final int RINGS = 3;
	private static final long PERIOD = 1500;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean running;
	private long startTime;

	public DiffuseView(Context context) {
		this(context, null);
	}

	public DiffuseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#3FA9F5"));
	}

	public void start() {
		// Calling start again while running keeps the current clock.
		if (running) return;
		running = true;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	public void stop() {
		running = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!running) return;
		float max = Math.min(getWidth(), getHeight()) / 2f;
		long elapsed = System.currentTimeMillis() - startTime;
		for (int i = 0; i < RINGS; i++) {
			// Rings are spaced a third of the period apart. Example at elapsed 0: the phases are
			// 0, 1/3 and 2/3, giving radii of 0, max/3 and 2max/3 with alpha 255, about 170 and
			// about 85.
			float phase = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
			paint.setAlpha((int) (255 * (1 - phase)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase, paint);
		}
		// Only reached while running; after stop, onDraw returns early and no further frame is
		// requested.
		postInvalidateDelayed(16);
	}
}
