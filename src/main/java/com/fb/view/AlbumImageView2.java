/*
 * An ImageView that clips its drawing to a rounded rectangle whose corner radius is roundSize, set
 * in pixels or from a dimension resource.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * 所有圆角imageview
 */
public class AlbumImageView2 extends ImageView {

	private float roundSize = 10f;
	private int tag;

	public AlbumImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AlbumImageView2(Context context) {
		super(context);
	}

	public AlbumImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public float getRoundSize() {
		return roundSize;
	}

	public void setRoundSizeRes(int resId) {
		// getDimension returns the resource converted to pixels for the current display metrics.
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
		// Uses the same radius on both axes, e.g. roundSize 10 rounds every corner by 10 px.
		clipPath.addRoundRect(new RectF(0, 0, w, h), roundSize, roundSize,
				Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);

	}
}
