/*
 * Draws a TextView's text itself, centered in the measured box and filled with a left-to-right
 * two-color gradient.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text centered with a horizontal gradient.
 */
public class Text_Change extends TextView {
	private Paint mPaint;
	private LinearGradient mLinearGradient;
	private int mViewWidth = 0;
	private Rect mTextBound = new Rect();

	public Text_Change(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so only this text is drawn; the gradient is rebuilt each
		// frame from the current width.
		mViewWidth = getMeasuredWidth();
		mPaint = getPaint();
		String mTipText = getText().toString();
		mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
		// The baseline sits at half the height plus half the text-bound height, e.g. height 60 and
		// bounds 20 give y = 40.
		int y = getMeasuredHeight() / 2 + mTextBound.height() / 2;
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(1.5f);
		mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0, new int[] {
				0xff0b97f8, 0xff00c1ff }, null, Shader.TileMode.CLAMP);
		mPaint.setShader(mLinearGradient);
		int x = getMeasuredWidth() / 2 - mTextBound.width() / 2;
		canvas.drawText(mTipText, x, y, mPaint);
		
	}
	
}
