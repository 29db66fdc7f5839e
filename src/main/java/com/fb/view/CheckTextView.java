/*
 * A TextView whose background drawable shows a checked or unchecked state; every constructor
 * starts it unchecked.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fb.R;

public class CheckTextView extends TextView{

	private boolean isChecked;
	
	public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefaultBg();
	}

	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultBg();
	}

	public CheckTextView(Context context) {
		super(context);
		setDefaultBg();
	}
	
	public void setChecked(boolean isChecked) {
		// Returns early when the state is unchanged, so the background is swapped only on a real
		// change.
		if(isChecked==this.isChecked)return;
		this.isChecked = isChecked;
		if(isChecked){
			setBackgroundResource(R.drawable.icon_preview_checked);
		}else{
			setBackgroundResource(R.drawable.icon_preview_unchecked);
		}
	}
	
	/**
	 * Matches the field's default false, so the first setChecked(true) always swaps the drawable.
	 */
	private void setDefaultBg(){
		setBackgroundResource(R.drawable.icon_preview_unchecked);
	}
	
	public boolean getChecked(){
		return this.isChecked;
	}
	
}
