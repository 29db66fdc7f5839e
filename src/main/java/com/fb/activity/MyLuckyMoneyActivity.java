/*
 * Shows a screen titled from my_red_packet_text that hosts a two-tab LuckyMoneyMainFragment, with
 * tab labels passed in as fragment arguments. A back button closes the screen with a slide-right
 * exit animation, and initStatusBar is re-run on every layout change of the window.
 */
package com.fb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.fragment.TwoTabChangeBaseFragment;
import com.fb.fragment.redpacket.LuckyMoneyMainFragment;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * @ClassName MyLuckyMoneyActivity
 * @Description 红包主页面
 */
public class MyLuckyMoneyActivity extends SwipeBackActivity implements View.OnClickListener {

	private Button backBtn;
	private TextView titleTV;
	private TwoTabChangeBaseFragment tabFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_red_packet_layout);
		// This fires on every layout pass of the decor view, not just once, so the status bar
		// setup is reapplied whenever the window layout changes.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			initStatusBar();
		});
		initView();
		initAction();
		initFragment();
	}

	private void initView(){
		backBtn = (Button) findViewById(R.id.button_cancel);
		titleTV = (TextView) findViewById(R.id.tv_title_name);

		titleTV.setText(R.string.my_red_packet_text);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(MyLuckyMoneyActivity.this);
	}

	private void initAction(){

	}

	private void initFragment(){
		tabFragment = new LuckyMoneyMainFragment();
		Bundle bundle = new Bundle();
		// The two tab labels are passed as string arguments under the keys "firstTab" and
		// "secondTab".
		bundle.putString("firstTab",getString(R.string.my_red_packet_received));
		bundle.putString("secondTab",getString(R.string.my_red_packet_sent));
		tabFragment.setArguments(bundle);
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_layout, tabFragment);
		// commitAllowingStateLoss lets the commit proceed even after state has been saved, though
		// the change may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is handled; other clicks are ignored.
		if(v.getId()==R.id.button_cancel){
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}
	}
}
