package com.fb.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists inside scrolling pages: when its size is not fixed it measures
 * all the items, so the list is as large as its content.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}
}
