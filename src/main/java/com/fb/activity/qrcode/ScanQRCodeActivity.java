/*
 * A scanner-only QR screen. It puts a QRCodeScanFragment in layout_content and, on API 23 and up,
 * checks camera permission at creation. After a denial, a dialog explains the need and, on
 * confirm, requests CAMERA with request code 102. A denial of that request brings up a dialog
 * offering app settings, and cancelling that dialog finishes the activity. The right title button
 * is shown only when the "isShow" extra is true, and it opens ShowQRCodeActivity.
 */
package com.fb.activity.qrcode;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.fragment.qrcode.QRCodeScanFragment;
import com.fb.utils.DialogUtil;
import com.fb.utils.permissonutil.PermissionUtils;

/**
 * 二维码页面
 * 
 */
public class ScanQRCodeActivity extends TitlebarActivity {
	Fragment mFragment = null;
	private boolean isShowRight=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		initViews();
		initFragment();
		// Runtime permissions exist only from Android M; below it, CAMERA is granted at install
		// and no check is made.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		PermissionUtils.checkPermission(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCheckCallBack() {
			@Override
			public void onHasPermission() {
			}
			@Override
			public void onUserHasAlreadyTurnedDown(String... permission) {
				showCameraPermissDialog();
			}
			@Override
			public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
				showCameraPermissDialog();
			}
		});
		}
	}
	// 弹窗提示获取相机权限
	private void showCameraPermissDialog(){
		DialogUtil.showPerssionInfo(this, getString(R.string.permiss_tips_a),getString(R.string.permiss_info_j),new TipsOnClickListener() {
			@Override
			public void OnEnsure() {
				// 102 must match the requestCode checked in onRequestPermissionsResult; the
				// callback is null because the result arrives there.
				PermissionUtils.checkAndRequestPermission(ScanQRCodeActivity.this,  Manifest.permission.CAMERA,
						102,null);
			}
			@Override
			public void OnCancle() {

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Swipe-back is turned off on every resume, so a horizontal swipe over the scanner does
		// not close the activity.
		setSwipeBackEnable(false);
	}
	@Override
	protected void initViews() {
		super.initViews();
		titleView.setBackgroundResource(R.color.qrcode_titlebar_color);
		tvTitle.setText(R.string.qrcode_scan_title);
		btnRight.setImageResource(R.drawable.btn_qrcode_code);
		useBtnRight();
		setBtnRight();
		Intent intent=getIntent();
		if(null!=intent){
			isShowRight=intent.getBooleanExtra("isShow",false);
		}
		// The extra defaults to false, so without it the button is hidden and rightOnClick cannot
		// be reached.
		btnRight.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 加载fragment
	 */
	private void initFragment() {
		mFragment = new QRCodeScanFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.layout_content, mFragment);
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void rightOnClick() {
		startActivity(new Intent(this,ShowQRCodeActivity.class));
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request 102 is handled here; other codes go only to the superclass.
		if (requestCode==102){
			PermissionUtils.onRequestPermissionResult(this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.PermissionCheckCallBack() {
				@Override
				public void onHasPermission() {
				}
				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					toCheckSetting();
				}
				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					toCheckSetting();
				}
			});
		}
	}
	private void toCheckSetting(){
		PermissionUtils.getInstance().showPermssionTips(this,getString(R.string.permission_tips),getString(R.string.camera_need_open),
				getString(R.string.ui_text557),getString(R.string.live_txt82),false, new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						PermissionUtils.toAppSetting(ScanQRCodeActivity.this);
					}
					@Override
					public void OnCancle() {
                        // Cancelling the settings dialog closes the screen instead of leaving the
                        // scanner open without camera permission.
                        finish();
					}
				});
	}
	/**
	 * Empty override, so the base class's status bar setup is skipped for this screen.
	 */
	@Override
	protected void setStatusBar(){
	}
}
