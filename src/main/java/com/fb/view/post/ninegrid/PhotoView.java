package com.fb.view.post.ninegrid;

import android.content.Context;
import android.util.AttributeSet;

import com.fb.view.CustomImageView;

/**
 * Picture of the post gallery: a CustomImageView whose zoom is off until enable is called.
 */
public class PhotoView extends CustomImageView {

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomEnabled = false;
	}

	public void enable() {
		zoomEnabled = true;
	}

	public void setmLongClickListener(OnLongClickListener listener) {
		setOnLongClickListener(listener);
	}
}
