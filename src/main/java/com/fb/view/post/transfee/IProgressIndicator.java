package com.fb.view.post.transfee;

import android.widget.FrameLayout;

/**
 * Loading indicator of one Transferee page.
 */
public interface IProgressIndicator {
	void attach(int position, FrameLayout parent);

	void onStart(int position);

	void onFinish(int position);
}
