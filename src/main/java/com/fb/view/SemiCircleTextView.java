/*
 * Draws a text view clipped to a rounded rectangle whose corner radius is half its height, giving
 * fully round ends.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class SemiCircleTextView extends TextView {
    public SemiCircleTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public SemiCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SemiCircleTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        // A 200 by 60 view gets radius 30, so each end is a half circle 60 pixels across.
        float r = height * 1.0f / 2;
        RectF rect = new RectF(0, 0, width, height);
        path.addRoundRect(rect, r, r, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
