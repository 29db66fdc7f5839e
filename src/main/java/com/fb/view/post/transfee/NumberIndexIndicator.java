/*
 * Shows a white 16 sp TextView 24 dp below the parent's top. attach creates the view. onShow
 * writes the one-based position over the page count, and a page-change listener keeps that text
 * current.
 */
package com.fb.view.post.transfee;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * "current/total" at the top of the viewer.
 */
public class NumberIndexIndicator implements IIndexIndicator {

	private TextView textView;

	@Override
	public void attach(FrameLayout parent) {
		textView = new TextView(parent.getContext());
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(16);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		lp.topMargin = (int) (parent.getResources().getDisplayMetrics().density * 24);
		parent.addView(textView, lp);
	}

	@Override
	public void onShow(final ViewPager viewPager) {
		// Skipped until attach has created the view and the pager has an adapter.
		if (textView == null || viewPager.getAdapter() == null) return;
		// The count is read once here, so the listener keeps this total even if the adapter
		// changes later.
		final int count = viewPager.getAdapter().getCount();
		textView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
		// The position is shown one-based: current item 0 of 5 reads "1/5".
		textView.setText((viewPager.getCurrentItem() + 1) + "/" + count);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				textView.setText((position + 1) + "/" + count);
			}
		});
	}
}
