/*
 * Shows the exchange-rate rules screen, choosing the text from launch extras. Layout change
 * listeners reapply the inherited status bar setup. The view setup reads the "fromCourse", "rate"
 * and "fbBirdRate" extras: the course branch fills one rule line and hides the second, and the
 * other branch fills both lines. The cancel button closes the screen with a slide-right exit.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * 兑换规则
 * 
 */
public class AccountExchRulesActivity extends SwipeBackActivity{

	private Button btnCancle;
	private TextView tvTitle, tvRules, tvFbRules;
	private Intent intent;
	
	private String rate;
	private String fbBirdRate;
	
	private boolean fromCourse = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the inherited initStatusBar again after each layout change of the decor view, not
		// only once at creation.
		getWindow().getDecorView().addOnLayoutChangeListener(
				(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
						initStatusBar());
		setContentView(R.layout.exchange_rules);
		initView();
	}
	
	private void initView() {
		intent = getIntent();
		fromCourse = intent.getBooleanExtra("fromCourse", false);
		rate = intent.getStringExtra("rate");
		fbBirdRate = intent.getStringExtra("fbBirdRate");
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		tvRules = (TextView) findViewById(R.id.terms_rules);
		tvFbRules = (TextView) findViewById(R.id.terms_fb_rules);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.live_txt31));
		
		btnCancle = (Button) findViewById(R.id.button_cancel);
		
		if (fromCourse) {
			// A missing or empty "rate" extra puts "1" into the course terms format string; for
			// example, a rate of "5" shows 5 instead.
			tvRules.setText(String.format(getString(R.string.course_account_terms), FuncUtil.isStringEmpty(rate) ? "1" : rate));
			tvFbRules.setVisibility(View.GONE);
		} else {
			// Both lines share the same "2100" fallback for an empty fbBirdRate, so an extra of
			// "1800" appears in both texts.
			tvRules.setText(String.format(getString(R.string.live_txt41), FuncUtil.isStringEmpty(fbBirdRate) ? "2100" : fbBirdRate));
			tvFbRules.setText(String.format(getString(R.string.live_fb_txt41), !FuncUtil.isStringEmpty(fbBirdRate) ? fbBirdRate : "2100"));
			tvFbRules.setVisibility(View.VISIBLE);
		}
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
						// Called right after finish so that this pair of animations is used for
						// the closing transition.
						AccountExchRulesActivity.this.overridePendingTransition(
								R.anim.base_slide_remain,
								R.anim.slide_right_out);
					}
				});
	}
}
