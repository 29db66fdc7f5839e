/*
 * Paints a rectangle in backColor over the whole view. When showProgress is set, it paints a
 * button-coloured rectangle over the left progress percent, and then lets TextView draw the text
 * on top. Each of the four setters sets these fields and redraws.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button that fills from the left with a download or upload progress from 0 to 100.
 * setDefault shows the plain button, setPrepare an empty track, setProgress the filled part and
 * finish the completed button.
 */
public class ProgressView extends TextView {

	private static final int COLOR_BUTTON = Color.parseColor("#3FA9F5");
	private static final int COLOR_TRACK = Color.parseColor("#E5E5E5");
	private static final int COLOR_DONE = Color.parseColor("#A0A0A0");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;
	private boolean showProgress;
	private int backColor = COLOR_BUTTON;

	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDefault() {
		showProgress = false;
		backColor = COLOR_BUTTON;
		invalidate();
	}

	public void setPrepare() {
		showProgress = true;
		progress = 0;
		backColor = COLOR_TRACK;
		invalidate();
	}

	public void setProgress(int progress) {
		showProgress = true;
		backColor = COLOR_TRACK;
		// Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void finish() {
		showProgress = false;
		// Progress is set to 100 but not drawn, because showProgress is false; only the done
		// colour fills the view.
		progress = 100;
		backColor = COLOR_DONE;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(backColor);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		if (showProgress) {
			paint.setColor(COLOR_BUTTON);
			// A width of 200 at progress 30 fills 60 px.
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
		}
		// Called last so the text lies over both rectangles.
		super.onDraw(canvas);
	}
}
