package com.fb.view.post.transfee;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Large round loading indicator in the middle of a picture while it loads.
 */
public class ProgressPieIndicator extends ProgressBarIndicator {

	@Override
	protected View createView(FrameLayout parent) {
		return new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleLarge);
	}
}
