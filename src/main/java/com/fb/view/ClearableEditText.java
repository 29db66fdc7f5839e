/*
 * Uses the right compound drawable from the layout, or a system clear icon if there is none, sized
 * to 1.2 times the text size. It shows or hides the icon by swapping only the right compound
 * drawable and keeps the other three. Both text changes and focus changes recompute visibility, so
 * the icon appears only when the field has focus and text. onTouchEvent treats an up inside the
 * icon's band as a tap that empties the field.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon empties the field. Subclasses add their own setup in init.
 */
public class ClearableEditText extends EditText {

	private Drawable clearDrawable;

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		// Index 2 is the right drawable.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Example: 40 px text gives a 48 px icon. setCompoundDrawables draws with these bounds.
		int size = (int) (getTextSize() * 1.2f);
		clearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the field from the icon also passes through here, which hides the icon.
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && getText() != null && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only checked while the icon is shown, because hiding it removes it from the compound
		// drawables.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The icon's band runs from the end of the text area (width minus the total right
			// padding, which includes the drawable) to the start of the plain right padding.
			boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (onIcon) {
				setText("");
				// The up is consumed, so EditText's own handling never sees it.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		if (clearDrawable == null) return;
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}
}
