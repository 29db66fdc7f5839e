package com.fb.view.post.sparkbtn;

import android.widget.ImageView;

/**
 * Tap on a SparkButton, with its image and its new checked state.
 */
public interface SparkEventListener {
	void onEvent(ImageView button, boolean buttonState);
}
