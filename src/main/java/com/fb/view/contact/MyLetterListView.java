/*
 * Draws the 27 labels in equal-height cells and maps a touch's y to the cell under it. On down or
 * move, a new in-range index is stored in chosen, drawn highlighted and reported to the listener.
 * Up or cancel clears the highlight without a callback.
 */
package com.fb.view.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Index bar of the contact list: "#" and A to Z stacked from top to bottom. Touching or sliding
 * over it reports the letter under the finger once each time it changes.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private int chosen = -1;

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is 1.5 times the text size per label. resolveSize lets an exact or
		// at-most parent spec override it.
		int h = (int) (paint.getTextSize() * 1.5f * LETTERS.length);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Cell height comes from the actual height, so the labels spread over whatever space the
		// view received.
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.parseColor("#3FA9F5") : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 and y 100 give 100 / 540 * 27 = 5.0, which is "E". The cast
		// truncates toward zero, so a point less than one cell above the top still maps to "#".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Repeating the same letter does not fire again. Indexes outside 0 to 26 are
				// ignored.
				if (index != chosen && index >= 0 && index < LETTERS.length) {
					chosen = index;
					if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
					invalidate();
				}
				// Returning true keeps the later events of the gesture coming to this view.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Resetting to -1 lets the next touch report its letter even if it is the same as
				// the last one.
				chosen = -1;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
