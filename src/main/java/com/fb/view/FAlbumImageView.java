package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Face picture in the profile, course and live screens: a round image like CircleImageView.
 */
public class FAlbumImageView extends CircleImageView {

	public FAlbumImageView(Context context) {
		super(context);
	}

	public FAlbumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FAlbumImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
