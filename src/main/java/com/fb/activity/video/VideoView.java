package com.fb.activity.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat list's inline video: the same player as SurfaceVideoView.
 */
public class VideoView extends SurfaceVideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
