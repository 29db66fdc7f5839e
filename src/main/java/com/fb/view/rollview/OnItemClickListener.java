package com.fb.view.rollview;

/**
 * Tap on a RollPagerView page, with the page's real index.
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
