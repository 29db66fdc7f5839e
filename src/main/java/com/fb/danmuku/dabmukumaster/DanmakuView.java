package com.fb.danmuku.dabmukumaster;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fb.danmuku.model.BaseCacheStuffer;
import com.fb.danmuku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Bullet comment view: each added comment enters at the right edge on the line that is free
 * soonest and moves left at a steady speed until it has left the view. Comments wait while all
 * lines are busy. pause stops the movement, release drops everything.
 */
public class DanmakuView extends View implements IDanmakuView {

	/** Speed in view widths per second. */
	private static final float SPEED = 0.2f;

	private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private final List<BaseDanmaku> running = new ArrayList<BaseDanmaku>();
	private final LinkedList<BaseDanmaku> waiting = new LinkedList<BaseDanmaku>();
	private BaseCacheStuffer stuffer;
	private boolean paused;
	private long lastFrame;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCacheStuffer(BaseCacheStuffer stuffer) {
		this.stuffer = stuffer;
	}

	@Override
	public void addDanmaku(BaseDanmaku danmaku) {
		waiting.add(danmaku);
		invalidate();
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {
		paused = false;
		lastFrame = 0;
		invalidate();
	}

	@Override
	public void release() {
		running.clear();
		waiting.clear();
		if (stuffer != null) stuffer.clearCaches();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (stuffer == null || getWidth() == 0) return;
		long now = SystemClock.uptimeMillis();
		float dx = paused || lastFrame == 0 ? 0 : (now - lastFrame) * SPEED * getWidth() / 1000f;
		lastFrame = now;
		for (Iterator<BaseDanmaku> it = running.iterator(); it.hasNext(); ) {
			BaseDanmaku d = it.next();
			d.left -= dx;
			if (d.left + d.paintWidth < 0) it.remove();
		}
		while (!waiting.isEmpty() && place(waiting.getFirst())) {
			running.add(waiting.removeFirst());
		}
		for (BaseDanmaku d : running) {
			stuffer.drawDanmaku(d, canvas, d.left, d.top, textPaint);
		}
		if (!running.isEmpty() || !waiting.isEmpty()) {
			if (!paused) postInvalidateOnAnimation();
		} else {
			lastFrame = 0;
		}
	}

	/** Puts the comment at the right edge of a line whose last comment has fully entered. */
	private boolean place(BaseDanmaku d) {
		if (!d.measured) {
			stuffer.measure(d, textPaint, false);
			d.measured = true;
		}
		float lineHeight = d.paintHeight * 1.2f;
		int lines = Math.max(1, (int) (getHeight() / Math.max(1f, lineHeight)));
		for (int line = 0; line < lines; line++) {
			float top = line * lineHeight;
			boolean free = true;
			for (BaseDanmaku other : running) {
				if (Math.abs(other.top - top) < 1 && other.left + other.paintWidth > getWidth()) {
					free = false;
					break;
				}
			}
			if (free) {
				d.top = top;
				d.left = getWidth();
				return true;
			}
		}
		return false;
	}
}
