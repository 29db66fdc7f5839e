/*
 * Builds one 6 dp dot View per adapter page in a centred horizontal LinearLayout 24 dp above the
 * parent's bottom. attach must run before onShow. onShow lays out the dots, then repaints them on
 * every page change so that only the selected dot is opaque white.
 */
package com.fb.view.post.transfee;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of points at the bottom of the viewer, the current picture's point in white.
 */
public class CircleIndexIndicator implements IIndexIndicator {

	private LinearLayout layout;

	@Override
	public void attach(FrameLayout parent) {
		layout = new LinearLayout(parent.getContext());
		layout.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Converts 24 dp to pixels, truncated: density 3 gives 72 px.
		lp.bottomMargin = (int) (parent.getResources().getDisplayMetrics().density * 24);
		parent.addView(layout, lp);
	}

	@Override
	public void onShow(ViewPager viewPager) {
		// Nothing is drawn before attach has run or while the pager has no adapter.
		if (layout == null || viewPager.getAdapter() == null) return;
		int count = viewPager.getAdapter().getCount();
		// The old dots are cleared so that a repeated onShow does not append a second row.
		layout.removeAllViews();
		// A pager with one page or none hides the whole row.
		layout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
		int size = (int) (layout.getResources().getDisplayMetrics().density * 6);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Half a dot of margin on each side gives a full dot's gap between neighbours: with 6
			// dp dots, that is 3 dp on each side.
			lp.setMargins(size / 2, 0, size / 2, 0);
			layout.addView(new View(layout.getContext()), lp);
		}
		select(viewPager.getCurrentItem());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	private void select(int current) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Each dot gets a fresh oval drawable: opaque white for the current index, translucent
			// white for all others.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? 0xFFFFFFFF : 0x66FFFFFF);
			layout.getChildAt(i).setBackground(dot);
		}
	}
}
