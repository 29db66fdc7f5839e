/*
 * Shows received and sent lucky-money lists as two tabs of TwoTabChangeBaseFragment, appended
 * after the base class's list, and hides the base layout's third tab.
 */
package com.fb.fragment.redpacket;

import android.view.View;

import com.fb.fragment.TwoTabChangeBaseFragment;

/**
 * 我的薪包界面
 */
public class LuckyMoneyMainFragment extends TwoTabChangeBaseFragment {
	
	@Override
	protected void addFragments() {
		super.addFragments();
		fragmentList.add(new ReceivedLuckyMoneyFragment());
		fragmentList.add(new SentLuckyMoneyFragment());
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		thirdTabLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
