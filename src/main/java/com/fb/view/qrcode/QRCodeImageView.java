/*
 * Draws the normal image, then on top of it a rounded white square with the centre bitmap scaled
 * into it, sized from the view's smaller side. setCenterImage stores the bitmap and asks for a
 * redraw.
 */
package com.fb.view.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * QR code image with a small picture (the user's face) drawn on a white square in its middle.
 */
public class QRCodeImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private Bitmap centerImage;

	public QRCodeImageView(Context context) {
		super(context);
	}

	public QRCodeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterImage(Bitmap bitmap) {
		centerImage = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The overlay is skipped when there is no bitmap, when it is recycled, or when there is no
		// QR image.
		if (centerImage == null || centerImage.isRecycled() || getDrawable() == null) return;
		// The picture is a fifth of the smaller side, with a border a tenth of that. A 500 px
		// square view gives a 100 px picture on a 120 px white square with corners rounded by 10
		// px.
		float size = Math.min(getWidth(), getHeight()) / 5f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float border = size / 10f;
		rect.set(cx - size / 2 - border, cy - size / 2 - border, cx + size / 2 + border, cy + size / 2 + border);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(rect, border, border, paint);
		rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		// A null source rect draws the whole bitmap, stretched into the square without keeping its
		// aspect ratio.
		canvas.drawBitmap(centerImage, null, rect, paint);
	}
}
