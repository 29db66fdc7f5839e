/*
 * Shows a bottom popup with a deposit total and two minimum amounts, all built once in the
 * constructor. The close label dismisses it, and the top-up button dismisses it and opens
 * CourseSuiteActivity. The Context must be an Activity for show() and for the top-up transition.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.course.CourseSuiteActivity;

/**
 * ClassName:VipInfoPop <br>
 * 显示VIP信息的PopWindow。<br>
 */
public class VipInfoPop implements View.OnClickListener {

	private PopupWindow popWindow;
	private TextView vipTv1;
	private TextView vipTv2;
	private TextView vipTv3;
	private TextView vipTv4;
	private Button vipBtn;
	private Context context;

	private String totalDeposit;
	private String sMinDeposit;
	private String vMinDeposit;

	public VipInfoPop(Context context, String totalDeposit, String sMinDeposit, String vMinDeposit) {
		this.context = context;
		this.totalDeposit = totalDeposit;
		this.sMinDeposit = sMinDeposit;
		this.vMinDeposit = vMinDeposit;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout pop_layout = (LinearLayout) inflater.inflate(
				R.layout.userinfo_vip_imation, null);
		popWindow = new PopupWindow(pop_layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		vipTv1 = (TextView) pop_layout.findViewById(R.id.vip_tv1);
		vipTv2 = (TextView) pop_layout.findViewById(R.id.vip_tv2);
		vipTv3 = (TextView) pop_layout.findViewById(R.id.vip_tv3);
		vipTv4 = (TextView) pop_layout.findViewById(R.id.vip_tv4);
		vipBtn = (Button) pop_layout.findViewById(R.id.vip_top_up);
		vipTv4.setOnClickListener(this);
		vipBtn.setOnClickListener(this);
		// Empty or null inputs fall back to the fixed defaults shown here. The minimums are
		// formatted into string resources, so an empty sMinDeposit, for example, shows 588.
		vipTv1.setText(TextUtils.isEmpty(totalDeposit) ? "0" : totalDeposit);
		vipTv2.setText(String.format(context.getString(R.string.live_txt59), TextUtils.isEmpty(sMinDeposit) ? "588" : sMinDeposit));
		vipTv3.setText(String.format(context.getString(R.string.live_txt61), TextUtils.isEmpty(vMinDeposit) ? "3000" : vMinDeposit));
		// Focusable, so the popup takes input while shown; touches outside it do not dismiss it.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);
		popWindow.update();
		popWindow.setAnimationStyle(R.style.GiftAnimation);
	}

	public void show() {
		// Skips the call when the popup is already showing; otherwise it is anchored to the decor
		// view at the bottom edge.
		if (popWindow != null && !popWindow.isShowing()) {
			popWindow.showAtLocation(((Activity) context).getWindow()
					.getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.vip_tv4 :
				if (popWindow.isShowing()){
					popWindow.dismiss();
				}
				break;
			case R.id.vip_top_up:
				popWindow.dismiss();
				Intent intent = new Intent(context, CourseSuiteActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The transition override comes right after the start, so it applies to this
				// launch.
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.slide_right_in,
						R.anim.base_slide_remain);
				break;
		}
	}
}
