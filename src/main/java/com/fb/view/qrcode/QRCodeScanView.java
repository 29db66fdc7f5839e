package com.fb.view.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scanner viewfinder laid over the camera preview: the area outside a centred square is dimmed,
 * and once startScan is called a line runs up and down inside the square.
 */
public class QRCodeScanView extends View {

	private static final long LINE_PERIOD = 2000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private boolean scanning;
	private long scanStart;

	public QRCodeScanView(Context context) {
		super(context);
	}

	public QRCodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startScan() {
		scanning = true;
		scanStart = System.currentTimeMillis();
		invalidate();
	}

	/** The square the code has to be placed in, in view coordinates. */
	public Rect getFrame() {
		int size = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		frame.set(left, top, left + size, top + size);
		return frame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect f = getFrame();
		paint.setColor(0x80000000);
		canvas.drawRect(0, 0, getWidth(), f.top, paint);
		canvas.drawRect(0, f.top, f.left, f.bottom, paint);
		canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
		canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(f, paint);
		paint.setStyle(Paint.Style.FILL);
		if (scanning) {
			float phase = ((System.currentTimeMillis() - scanStart) % LINE_PERIOD) / (float) LINE_PERIOD;
			float y = f.top + f.height() * (phase < 0.5f ? phase * 2 : 2 - phase * 2);
			paint.setColor(Color.GREEN);
			canvas.drawRect(f.left, y - 1, f.right, y + 1, paint);
			postInvalidateDelayed(20);
		}
	}
}
