package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over other views, it paints the cover colour into the four corners outside a rounded
 * rectangle, so what lies below looks as if it had round corners.
 */
public class CircularCoverView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final float[] radii = new float[8];
	private int coverColor = Color.WHITE;

	public CircularCoverView(Context context) {
		this(context, null);
	}

	public CircularCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCoverColor(int coverColor) {
		this.coverColor = coverColor;
		invalidate();
	}

	/** Corner radii in px: left top, right top, left bottom, right bottom. */
	public void setRadians(int leftTop, int rightTop, int leftBottom, int rightBottom) {
		radii[0] = radii[1] = leftTop;
		radii[2] = radii[3] = rightTop;
		radii[4] = radii[5] = rightBottom;
		radii[6] = radii[7] = leftBottom;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.addRect(rect, Path.Direction.CW);
		path.addRoundRect(rect, radii, Path.Direction.CW);
		paint.setColor(coverColor);
		canvas.drawPath(path, paint);
	}
}
