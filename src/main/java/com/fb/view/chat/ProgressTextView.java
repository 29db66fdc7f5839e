package com.fb.view.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Overlay on a chat picture while it loads or uploads: the part not yet done is dimmed from the
 * top and the percentage is written in the middle.
 */
public class ProgressTextView extends TextView {

	private final Paint paint = new Paint();
	private int progress;

	public ProgressTextView(Context context) {
		this(context, null);
	}

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		paint.setColor(0x88000000);
	}

	/** 0 to 100. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		setText(this.progress + "%");
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, paint);
		super.onDraw(canvas);
	}
}
