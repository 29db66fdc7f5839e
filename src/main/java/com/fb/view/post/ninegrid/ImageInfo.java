package com.fb.view.post.ninegrid;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Where an AnimPhotoView's picture stands, for the open and close animations: the picture and the
 * view on screen, the picture and the view in the view's own coordinates, and its scale,
 * rotation and scale type.
 */
public class ImageInfo {

	public final RectF mRect;
	public final RectF mScreenRect;
	public final RectF mImgRect;
	public final RectF mWidgetRect;
	public final float mScale;
	public final float mDegrees;
	public final ImageView.ScaleType mScaleType;

	public ImageInfo(RectF rect, RectF screenRect, RectF imgRect, RectF widgetRect, float scale, float degrees,
			ImageView.ScaleType scaleType) {
		mRect = rect;
		mScreenRect = screenRect;
		mImgRect = imgRect;
		mWidgetRect = widgetRect;
		mScale = scale;
		mDegrees = degrees;
		mScaleType = scaleType;
	}
}
