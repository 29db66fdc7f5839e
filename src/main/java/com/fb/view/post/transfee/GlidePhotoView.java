package com.fb.view.post.transfee;

import android.content.Context;
import android.util.AttributeSet;

import com.fb.view.CustomImageView;

/**
 * Zoomable picture that Glide loads into (the face viewer and the Transferee pages).
 */
public class GlidePhotoView extends CustomImageView {

	public GlidePhotoView(Context context) {
		super(context);
	}

	public GlidePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
