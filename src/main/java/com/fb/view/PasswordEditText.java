/*
 * Text field that lets only ASCII digits and letters be typed through a key listener and checks
 * that the entered length is between 6 and 16 characters.
 */
package com.fb.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

public class PasswordEditText extends ClearableEditText {

	public PasswordEditText(Context context) {
		super(context);
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init() {
		super.init();
		final char[] chars = new char[62];
		"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
				.getChars(0, 62, chars, 0);
		// NumberKeyListener filters typed characters against the 62-character array, and
		// TYPE_CLASS_TEXT keeps a text keyboard instead of a number pad.
		NumberKeyListener keyListener = new NumberKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				return chars;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}
		};
		this.setKeyListener(keyListener);
	}

	public boolean checkLengthOk() {
		String text = this.getText().toString();
		// Both bounds are inclusive.
		return text.length() >= 6 && text.length() <= 16;
	}
}
