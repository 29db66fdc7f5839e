/*
 * An ImageView that clips its drawing to a rounded rectangle before the image is drawn. The corner
 * radius comes from the view width in onDraw, while roundSize and tag are only stored and
 * returned.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 四角为圆形的ImageView
 *
 */
public class AlbumImageView extends ImageView {

	private float roundSize = 10f;
	private int tag;

	public AlbumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AlbumImageView(Context context) {
		super(context);
	}

	public AlbumImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public float getRoundSize() {
		return roundSize;
	}

	public void setRoundSizeRes(int resId) {
		roundSize = getResources().getDimension(resId);
	}

	public void setRoundSize(float roundSize) {
		this.roundSize = roundSize;
	}

	/**
	 * The int overload keeps the value in its own field, read back by gettag, apart from View's
	 * object tag.
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	public int gettag() {
		return tag;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		// The radius is a tenth of the width, e.g. a view 200 px wide gets 20 px corners, whatever
		// its height.
		clipPath.addRoundRect(new RectF(0, 0, w, h), w * 1f / 10, w * 1f / 10,
				Path.Direction.CW);
		// The clip must be applied before super.onDraw so that the image is drawn inside it.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
