/*
 * Base swipe-back activity that wires a shared title bar. Subclasses call initViews once their
 * layout contains the header views. After that, the back button closes the screen with a slide-out
 * animation, and both right-side views send taps to rightOnClick for subclasses to handle.
 * useBtnRight swaps the right slot from text to icon.
 */
package com.fb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.swipeback.SwipeBackActivity;

public class TitlebarActivity extends SwipeBackActivity {

	protected View titleView;
	protected ImageView btnRight;
	protected Button btnBack;
	protected TextView tvRight;
	protected TextView tvTitle;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run after setContentView with a layout holding all five ids; a missing view leaves a
	 * null field, and the visibility or listener calls then throw.
	 */
	protected void initViews(){
		titleView = findViewById(R.id.index_header);
		btnBack = (Button) findViewById(R.id.button_cancel);
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		tvRight = (TextView) findViewById(R.id.right_textview);
		btnRight = (ImageView) findViewById(R.id.iv_titlebar_right);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			}
		});

		tvRight.setOnClickListener(onRightClickListener);

		btnRight.setOnClickListener(onRightClickListener);
	}

	/**
	 * Set by a field initializer, so it already exists when initViews attaches it to both
	 * right-side views.
	 */
	View.OnClickListener onRightClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			rightOnClick();
		}
	};

	/**
	 * Empty by default, so right-side taps do nothing unless a subclass overrides this.
	 */
	protected void rightOnClick() {

	}

	protected void useBtnRight(){
		tvRight.setVisibility(View.GONE);
		btnRight.setVisibility(View.VISIBLE);
	}

	/**
	 * Changes only the height, to the dimension resource, keeping the width; needs initViews first
	 * so btnRight is bound.
	 */
	protected void setBtnRight(){
		ViewGroup.LayoutParams layoutParams = btnRight.getLayoutParams();
		layoutParams.height = getResources().getDimensionPixelSize(R.dimen.common_size_24);

		btnRight.setLayoutParams(layoutParams);
	}

}
