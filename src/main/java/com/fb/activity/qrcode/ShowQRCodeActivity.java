/*
 * Shows a QRCodeFragment in layout_content under the qrcode_title title. The right title button is
 * shown only when the "isShow" extra is true, and it opens ScanQRCodeActivity. That activity shows
 * its own right button only for the same extra, and it also opens the other screen without the
 * extra.
 */
package com.fb.activity.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.fragment.qrcode.QRCodeFragment;

/**
 * 二维码页面
 * 
 */
public class ShowQRCodeActivity extends TitlebarActivity {
	private boolean isShowRight=false;
	Fragment mFragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		initViews();
		initFragment();
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView.setBackgroundResource(R.color.qrcode_titlebar_color);
		tvTitle.setText(R.string.qrcode_title);
		btnRight.setImageResource(R.drawable.btn_qrcode_scan);
		useBtnRight();
		setBtnRight();
		Intent intent=getIntent();
		if(null!=intent){
			isShowRight=intent.getBooleanExtra("isShow",false);
		}
		// Defaults to hidden, so this screen offers the switch to scanning only when its starter
		// passed "isShow" as true.
		btnRight.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 加载fragment
	 */
	private void initFragment() {
		mFragment = new QRCodeFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.layout_content, mFragment);
		transaction.commitAllowingStateLoss();
	}


	@Override
	protected void rightOnClick() {
		// The started scanner gets no "isShow" extra, so its right button is hidden and the user
		// cannot bounce back from it.
		startActivity(new Intent(this,ScanQRCodeActivity.class));
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}
	/**
	 * Empty override, so the base class's status bar setup is skipped here as well.
	 */
	@Override
	protected void setStatusBar(){
	}
}
