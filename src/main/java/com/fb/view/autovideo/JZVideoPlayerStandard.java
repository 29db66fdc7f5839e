/*
 * Adds a white title line across the top of the player. The three-argument setUp first passes the
 * url and screen to the inherited setUp, then shows the title.
 */
package com.fb.view.autovideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * JZVideoPlayer with a title along its top.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

	public final TextView titleTextView;

	public JZVideoPlayerStandard(Context context) {
		this(context, null);
	}

	public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		// Full width and wrap-content height with Gravity.TOP keep the title a single band at the
		// top edge.
		addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	public void setUp(String url, int screen, String title) {
		setUp(url, screen);
		titleTextView.setText(title);
	}
}
