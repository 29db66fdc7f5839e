/*
 * Defines how bullet comments are measured and painted. Subclasses supply measuring, background,
 * text and stroke drawing, and cache clearing, and drawDanmaku chains the three drawing steps at
 * one position.
 */
package com.fb.danmuku.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Measures and draws bullet comments for the danmaku view; drawDanmaku draws the background,
 * then the text, then its stroke.
 */
public abstract class BaseCacheStuffer {

	public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

	public abstract void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top,
			Paint paint);

	public abstract void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top,
			TextPaint paint, boolean fromWorkerThread);

	public abstract void clearCaches();

	public abstract void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top);

	/**
	 * Passes null as lineText and false as fromWorkerThread to the text and stroke steps. The
	 * stroke is drawn after the text, so it lands on top of it, and the background is drawn first,
	 * beneath both.
	 */
	public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
		drawBackground(danmaku, canvas, left, top);
		drawText(danmaku, null, canvas, left, top, paint, false);
		drawStroke(danmaku, null, canvas, left, top, paint);
	}
}
