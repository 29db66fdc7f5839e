/*
 * Draws a looping column of strings from a list and turns vertical drags into selection steps.
 * onTouchEvent adds drag distance to offsetY and turns each half-row crossing into a step through
 * move. onDraw paints seven rows around selectedItem, shifted by the offset that is left over.
 * Release snaps offsetY back to zero and reports selectedItem to the listener, and setDataList
 * resets both the selection and the offset.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fb.interfaceutils.LoopScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the selected item in the middle with its neighbours above and below, and
 * wraps around at both ends. Dragging moves the wheel; on release it settles on the nearest item
 * and tells the LoopScrollListener its index.
 */
public class LoopView extends View {

	private static final int VISIBLE_ROWS = 5;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Kept by reference from setDataList and never null; an empty list draws only the two divider
	 * lines and ignores touches.
	 */
	private List<String> dataList = new ArrayList<String>();
	private LoopScrollListener loopListener;
	private int selectedItem;
	private float offsetY;
	private float lastY;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(Color.LTGRAY);
	}

	public void setLoopListener(LoopScrollListener listener) {
		loopListener = listener;
	}

	public void setDataList(List<String> list) {
		dataList = list == null ? new ArrayList<String>() : list;
		selectedItem = 0;
		offsetY = 0;
		invalidate();
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	private float rowHeight() {
		// Before layout the height is 0, so a row is taken as two text heights; after layout the
		// view height is split into five rows.
		return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (textPaint.getTextSize() * 2 * VISIBLE_ROWS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = rowHeight();
		float midY = getHeight() / 2f;
		canvas.drawLine(0, midY - row / 2, getWidth(), midY - row / 2, linePaint);
		canvas.drawLine(0, midY + row / 2, getWidth(), midY + row / 2, linePaint);
		int size = dataList.size();
		if (size == 0) return;
		// i runs from -3 to 3: the five visible rows plus one beyond each edge, so rows sliding in
		// during a drag are already drawn. The double modulo wraps negative sums; for example,
		// selectedItem 0, i -3 and size 4 give index 1.
		for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
			int index = ((selectedItem + i) % size + size) % size;
			float y = midY + i * row + offsetY;
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(dataList.get(index), getWidth() / 2f,
					y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dataList.isEmpty()) return false;
		float row = rowHeight();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps scrolling parents from taking the drag once it has started here.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				offsetY += event.getY() - lastY;
				lastY = event.getY();
				// Each full row dragged moves the selection by one.
				while (offsetY > row / 2) {
					offsetY -= row;
					move(-1);
				}
				while (offsetY < -row / 2) {
					offsetY += row;
					move(1);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				offsetY = 0;
				invalidate();
				if (loopListener != null) {
					loopListener.onItemSelect(selectedItem);
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	private void move(int step) {
		int size = dataList.size();
		// Only reached with a non-empty list, because onTouchEvent returns early when the list is
		// empty.
		selectedItem = ((selectedItem + step) % size + size) % size;
	}
}
