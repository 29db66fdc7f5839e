package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid, measured whole like MyGridView, for grids inside a ScrollView.
 */
public class GridviewForScrollview extends MyGridView {

	public GridviewForScrollview(Context context) {
		super(context);
	}

	public GridviewForScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridviewForScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
