/*
 * Draws the text twice. The first pass is a white stroked outline; the second fills the text in
 * its own colour on top, so the outline shows only around the letters.
 */
package com.fb.utils.giftanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with an outline, for the gift count ("x3") over the live video.
 */
public class StrokeTextView extends TextView {
    private static final float STROKE_WIDTH = 4f;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();
        // The stroke is centred on the glyph edge, so the fill pass covers its inner half and the
        // outer half remains as the outline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        setTextColor(Color.WHITE);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // Restores the colour saved before drawing, so the second pass and later reads see the
        // view's own colour.
        setTextColor(textColor);
        super.onDraw(canvas);
    }
}
