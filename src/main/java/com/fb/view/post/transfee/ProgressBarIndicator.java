package com.fb.view.post.transfee;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinning wheel in the middle of a picture while it loads.
 */
public class ProgressBarIndicator implements IProgressIndicator {

	private final SparseArray<View> views = new SparseArray<View>();

	/** The view shown for one page; the pie indicator draws a larger one. */
	protected View createView(FrameLayout parent) {
		return new ProgressBar(parent.getContext());
	}

	@Override
	public void attach(int position, FrameLayout parent) {
		View view = createView(parent);
		view.setVisibility(View.GONE);
		parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		views.put(position, view);
	}

	@Override
	public void onStart(int position) {
		View view = views.get(position);
		if (view != null) view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish(int position) {
		View view = views.get(position);
		if (view != null) view.setVisibility(View.GONE);
	}
}
