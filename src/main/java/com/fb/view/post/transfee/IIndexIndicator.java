package com.fb.view.post.transfee;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator of the Transferee viewer.
 */
public interface IIndexIndicator {
	void attach(FrameLayout parent);

	void onShow(ViewPager viewPager);
}
