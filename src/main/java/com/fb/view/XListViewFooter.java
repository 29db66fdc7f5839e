/*
 * Builds, in code, a centred row of a progress spinner and a hint text, and switches the row
 * between hint texts and a free result text. The height and bottom margin are set on the inner
 * row's layout params, not on the footer itself. As a result, hide, show and setBottomMargin
 * change only that row.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fb.R;

/**
 * "Load more" footer of PullToRefreshListView2. States: 0 normal, 1 ready (released it loads),
 * 2 loading. Its bottom margin grows while the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private LinearLayout mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The padding is 10 dp, and the spinner is three times that, 30 dp square.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		mContentView = new LinearLayout(context);
		mContentView.setGravity(Gravity.CENTER);
		mContentView.setPadding(pad, pad, pad, pad);
		mProgressBar = new ProgressBar(context);
		int size = pad * 3;
		mContentView.addView(mProgressBar, new LayoutParams(size, size));
		mHintView = new TextView(context);
		mHintView.setPadding(pad, 0, 0, 0);
		mContentView.addView(mHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Starts with the normal hint and the spinner hidden.
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		// Made visible again in every state, so a hint always replaces an earlier result text.
		mHintView.setVisibility(View.VISIBLE);
		if (state == STATE_READY) {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_loading);
		} else {
			// Any value other than 1 or 2 is treated as normal.
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/** Shows a result text (such as "no more") in place of the hint. */
	public void showResult(String result) {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(result);
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored and leave the last margin in place.
		if (height < 0) return;
		// The cast holds because initView added the row with LinearLayout params.
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/** Collapses the footer to no height. */
	public void hide() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		// Only the height changes; the bottom margin stays, so a hidden footer can still take up
		// margin space.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}

	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}
}
