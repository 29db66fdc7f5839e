/*
 * attach must run before onShow; onShow returns early without it or without an adapter. onShow
 * rebuilds one point per page the adapter has at that moment. It colours the current page's point
 * and adds a page-change listener that recolours the points on every page selection.
 */
package com.fb.view.guide;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Page points of the guide: attach puts a row of points at the bottom of the frame, onShow makes
 * one point per page of the pager and marks the current page as it changes.
 */
public class GuideIndexIndicator {

	private static final int FOCUS_COLOR = 0xFF3FA9F5;
	private static final int NORMAL_COLOR = 0x66FFFFFF;

	private LinearLayout indicatorLayout;

	public void attach(FrameLayout parent, Context context) {
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The row sits 24dp above the bottom edge of the frame.
		lp.bottomMargin = (int) (context.getResources().getDisplayMetrics().density * 24);
		parent.addView(indicatorLayout, lp);
	}

	public void onShow(ViewPager viewPager) {
		if (indicatorLayout == null || viewPager.getAdapter() == null) return;
		indicatorLayout.removeAllViews();
		// Points are 7dp. A half-size margin on each side leaves 7dp between neighbours.
		int size = (int) (indicatorLayout.getResources().getDisplayMetrics().density * 7);
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			View point = new View(indicatorLayout.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			indicatorLayout.addView(point, lp);
		}
		select(viewPager.getCurrentItem());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	/**
	 * Each point gets a new oval drawable. Only the point at index current gets the focus colour.
	 */
	private void select(int current) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? FOCUS_COLOR : NORMAL_COLOR);
			indicatorLayout.getChildAt(i).setBackground(dot);
		}
	}
}
