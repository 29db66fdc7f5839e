/*
 * Builds a vertical bar in code: a status-bar spacer that starts at zero height, a 48 dp row with
 * back and more buttons at its ends and a centred title, and a hidden grey divider. changeBarAlph
 * sets the alpha of the white background, so a scroll listener can fade the bar in;
 * setNeedTranslucent only sets that alpha to 0.
 */
package com.fb.view.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.interfaceutils.ActionBarClickListener;

/**
 * Title bar over the profile header: back button, title and "more" button, on a white background
 * whose alpha follows the scroll (changeBarAlph). With setNeedTranslucent it starts transparent
 * and leaves room for the status bar.
 */
public class TranslucentActionBar extends LinearLayout {

	public final ImageView back;
	public final TextView title;
	public final ImageView more;
	public final View lineTrans;
	private final View statusBar;
	private final FrameLayout bar;

	public TranslucentActionBar(Context context) {
		this(context, null);
	}

	public TranslucentActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		statusBar = new View(context);
		// The spacer stays zero high until setStatusBarHeight gives it the status bar's height,
		// which pushes the row below it.
		addView(statusBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		bar = new FrameLayout(context);
		int barHeight = (int) (48 * density);
		back = new ImageView(context);
		back.setScaleType(ImageView.ScaleType.CENTER);
		bar.addView(back, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));
		title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setTextColor(Color.BLACK);
		title.setSingleLine();
		bar.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		more = new ImageView(context);
		more.setScaleType(ImageView.ScaleType.CENTER);
		bar.addView(more, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.END | Gravity.CENTER_VERTICAL));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		lineTrans = new View(context);
		lineTrans.setBackgroundColor(Color.LTGRAY);
		lineTrans.setVisibility(GONE);
		// The divider is one density unit high but at least 1 px; at density 0.75 it is still 1
		// px.
		addView(lineTrans, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
		setBackgroundColor(Color.WHITE);
	}

	public void setNeedTranslucent() {
		changeBarAlph(0);
	}

	public void setStatusBarHeight(int height) {
		LayoutParams lp = (LayoutParams) statusBar.getLayoutParams();
		lp.height = height;
		statusBar.setLayoutParams(lp);
	}

	/**
	 * The click lambdas capture the listener, so each call replaces both handlers, and a null
	 * listener leaves both buttons doing nothing.
	 */
	public void setData(String titleText, final ActionBarClickListener listener) {
		setTitle(titleText);
		back.setOnClickListener(v -> {
			if (listener != null) listener.onLeftClick();
		});
		more.setOnClickListener(v -> {
			if (listener != null) listener.onRightClick(v);
		});
	}

	public void setTitle(String titleText) {
		title.setText(titleText);
	}

	/** Background alpha, 0 (transparent) to 255 (white). */
	public void changeBarAlph(int alpha) {
		// Values out of range are clamped, e.g. 300 gives 255 and -10 gives 0.
		setBackgroundColor(Color.argb(Math.max(0, Math.min(255, alpha)), 255, 255, 255));
	}
}
