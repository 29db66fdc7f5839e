/*
 * Draws the picture through drawMatrix, which combines two matrices. baseMatrix fits the drawable
 * centred in the view, and suppMatrix holds the user's zoom and pan. Pinches and double taps scale
 * suppMatrix and drags move it; every change goes through apply, which adjusts suppMatrix so the
 * picture stays centred when smaller than the view and leaves no gap at an edge when larger. A new
 * drawable resets the zoom, and a size change refits the base. The view consumes every touch and
 * turns single taps and long presses into performClick and performLongClick.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture viewer image: fits the picture in the view, zooms by pinching (1x to 4x) or by a double
 * tap, and can be dragged while zoomed. Taps and long presses still reach the click listeners.
 */
public class CustomImageView extends ImageView {

	/**
	 * Upper limit of suppMatrix's scale, measured against the fitted size.
	 */
	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	/**
	 * The user's zoom and pan on top of the fit. Its scale is what getScale reports, so 1 means
	 * the picture is just fitted.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/** While false the picture stays fitted and only taps and long presses are handled. */
	protected boolean zoomEnabled = true;

	public CustomImageView(Context context) {
		this(context, null);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ImageView only draws with setImageMatrix under the MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Example: at scale 3.5, a factor of 1.5 would give 5.25, which is clamped to 4,
				// so the view scales by 4 / 3.5, about 1.14, around the pinch focus.
				float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
				suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (zoomEnabled && getScale() > 1f) {
					// Stops a paging parent from taking the drag while the zoomed picture moves;
					// apply then halts the picture at its edges.
					getParent().requestDisallowInterceptTouchEvent(true);
					suppMatrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!zoomEnabled) return false;
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					// Doubles the size around the tapped point. A double tap at any scale above 1
					// goes back to the fit instead.
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				apply();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Reads only the x scale; that is enough because only equal x and y scales and
		// translations are ever posted.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets a layout's src before this class's fields exist.
		if (suppMatrix == null) return;
		suppMatrix.reset();
		updateBase();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBase();
	}

	private void updateBase() {
		Drawable d = getDrawable();
		// With no drawable, no size yet, or no intrinsic size there is nothing to fit; the next
		// call after layout or a new drawable computes it.
		if (d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
		// CENTER keeps the aspect ratio and centres the picture, e.g. 2000x1000 in a 1000x1000
		// view becomes 1000x500 with its top at 250.
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		apply();
	}

	/** Keeps the zoomed picture covering the view where it can, then draws it. */
	private void apply() {
		Drawable d = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(r);
			float dx = 0, dy = 0;
			// Example: an 800 px wide picture in a 1000 px view is moved to a 100 px margin on
			// each side. A 2000 px wide picture whose left is at 50 moves by -50, so its left edge
			// meets the view's.
			if (r.width() <= getWidth()) dx = (getWidth() - r.width()) / 2 - r.left;
			else if (r.left > 0) dx = -r.left;
			else if (r.right < getWidth()) dx = getWidth() - r.right;
			if (r.height() <= getHeight()) dy = (getHeight() - r.height()) / 2 - r.top;
			else if (r.top > 0) dy = -r.top;
			else if (r.bottom < getHeight()) dy = getHeight() - r.bottom;
			// The correction is also posted to suppMatrix, so the next gesture starts from the
			// corrected place.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (zoomEnabled) scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here; clicks come from the gesture
		// detector, not from ImageView.
		return true;
	}
}
