package com.fb.view.rollview;

/**
 * Page indicator shown over a RollPagerView.
 */
public interface HintView {
	void initView(int length);

	void setCurrent(int current);
}
