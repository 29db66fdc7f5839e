/*
 * Text view that keeps its own selected flag instead of the framework's and reports each
 * setSelected call to an optional listener.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class RateTextView extends TextView {

	private OnSelectedListener selectedListener;

	public OnSelectedListener getSelectedListener() {
		return selectedListener;
	}

	public void setSelectedListener(OnSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	public RateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RateTextView(Context context) {
		super(context);
	}
	
	@Override
	public void setSelected(boolean selected) {
		// super.setSelected is not called, so only this field changes, not the view's built-in
		// selected or drawable state.
		if(selected != isSelected){
			this.isSelected = selected;
		}
		// Fires on every call, even when the value is unchanged.
		if (selectedListener != null) {
			selectedListener.onSelected(this,isSelected);
		}
	}

	/**
	 * Returns this class's own flag, which setSelected maintains.
	 */
	public boolean getSelected() {
		return this.isSelected;
	}

	private boolean isSelected;

	public interface OnSelectedListener {
		void onSelected(View view,boolean isSelected);
	}

}
