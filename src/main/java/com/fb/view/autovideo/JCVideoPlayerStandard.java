package com.fb.view.autovideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full-screen video screen's player: a JZVideoPlayerStandard whose start button is also
 * named playBtn.
 */
public class JCVideoPlayerStandard extends JZVideoPlayerStandard {

	public final ImageView playBtn;

	public JCVideoPlayerStandard(Context context) {
		this(context, null);
	}

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		playBtn = startButton;
	}
}
