package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List measured whole like NoScrollListView, for a list shown inside a scrolling page.
 */
public class FullHeightListView extends NoScrollListView {

	public FullHeightListView(Context context) {
		super(context);
	}

	public FullHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
