/*
 * Shows either a QRCodeScanFragment or a QRCodeFragment in one activity and switches the title bar
 * to match. The starting mode comes from the "isScan" extra, which createIntent sets and which
 * defaults to true. Each press of the right title button flips isScan and calls change. change
 * updates the title text and button icon, then replaces the content with a new fragment instance.
 */
package com.fb.activity.qrcode;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.fragment.qrcode.QRCodeFragment;
import com.fb.fragment.qrcode.QRCodeScanFragment;

/**
 * 二维码页面
 * 
 */
public class QRCodeActivity extends TitlebarActivity {
	/**是否是扫描二维码**/
	boolean isScan = true;
	
	Fragment mFragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		// initViews must run first, because changeTitleBar writes to tvTitle and btnRight, which
		// are set up there.
		initViews();
		initFragment();
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView.setBackgroundResource(R.color.qrcode_titlebar_color);
		useBtnRight();
		setBtnRight();
	}
	
	/**
	 * 加载fragment
	 */
	private void initFragment() {
		Intent intent = getIntent();
		if (intent != null) {
			isScan = intent.getBooleanExtra("isScan", true);
			change(isScan);
		}
	}
	
	/**
	 * The returned intent has no target component, so the caller must set one before starting it.
	 */
	public static Intent createIntent(boolean isScan) {
		Intent intent = new Intent();
		intent.putExtra("isScan", isScan);
		return intent;
	}
	
	/**
	 * 状态切换
	 * @param isScan
	 */
	private void change(boolean isScan) {
		this.isScan = isScan;
		changeTitleBar();
		changeFragment();
	}
	
	/**
	 * 切换标题栏
	 */
	private void changeTitleBar() {
		tvTitle.setText(isScan ? R.string.qrcode_scan_title : R.string.qrcode_title);
		btnRight.setImageResource(isScan ? R.drawable.btn_qrcode_code : R.drawable.btn_qrcode_scan);
	}
	
	/**
	 * 切换显示fragment
	 */
	private void changeFragment() {
		if (isScan) {
			// A new fragment is created on every switch, so state from the previous mode is
			// discarded; the right-to-left animations play each time.
			mFragment = new QRCodeScanFragment();
		} else {
			mFragment = new QRCodeFragment();
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.enter_righttoleft, R.anim.out_righttoleft);
		transaction.replace(R.id.layout_content, mFragment);
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void rightOnClick() {
		isScan = !isScan;
		change(isScan);
	}
}
