/*
 * A long press on an item records its position and view, dims it to half opacity, and stops
 * parents from intercepting touches. While that drag lasts, onTouchEvent swallows moves, and on up
 * or cancel it restores the view and clears the drag state. Only an up over a different item calls
 * onChange(from, to). The grid moves nothing itself; reordering is left to the listener.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Grid measured whole like MyGridView whose items can be reordered: a long press picks an item up,
 * and where it is let go the OnChanageListener is told the old and new positions.
 */
public class ExGridView extends MyGridView {

	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	private OnChanageListener onChanageListener;
	/**
	 * INVALID_POSITION means no item is being dragged.
	 */
	private int dragPosition = INVALID_POSITION;
	private View dragView;

	public ExGridView(Context context) {
		this(context, null);
	}

	public ExGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				dragView = view;
				view.setAlpha(0.5f);
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener listener) {
		this.onChanageListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != INVALID_POSITION) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				// Moves are consumed so the grid does not scroll while an item is held.
				return true;
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// pointToPosition gives INVALID_POSITION over a gap or outside the items, so a
				// drop there reports nothing.
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				int from = dragPosition;
				// Drag state is cleared on both up and cancel, so the next touch starts fresh.
				dragPosition = INVALID_POSITION;
				if (dragView != null) dragView.setAlpha(1f);
				dragView = null;
				getParent().requestDisallowInterceptTouchEvent(false);
				if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
						&& onChanageListener != null) {
					onChanageListener.onChange(from, to);
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
