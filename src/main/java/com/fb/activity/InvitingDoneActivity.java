/*
 * Shows one invitation card, picked on another screen and passed in the intent, with a QR code
 * built from the user's id, and lets the user share the rendered card. openActivity packs the bean
 * and initView reads it back to fill the image and title. ButterKnife binds the views and routes
 * button taps to onClick. Sharing checks WRITE_EXTERNAL_STORAGE on API 23 and up, re-requests it
 * with code 101 after a refusal, offers the settings page after a further refusal, and then
 * renders shareView to a PNG for ShareUtils.
 */
package com.fb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.R;
import com.fb.bean.InvitBean;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.utils.DialogUtil;
import com.fb.utils.ImageUtils;
import com.fb.utils.ShareUtils;
import com.fb.utils.gif.FileUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.qrcode.encoder.QRCodeEncoder;
import com.fb.utils.swipeback.SwipeBackActivity;

public class InvitingDoneActivity extends SwipeBackActivity {

	/**
	 * Entry point: the bean travels as a Serializable extra under "bean" and is read back with the
	 * same key in initView. The slide-in animation pairs with the slide-out in finishThis.
	 */
	public static void openActivity(Activity activity, InvitBean.ResultBean.DatasBean bean){
		Intent intent = new Intent(activity, InvitingDoneActivity.class);
		intent.putExtra("bean",bean);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * These four views are filled by ButterKnife.bind in onCreate and are null before it.
	 */
	@BindView(R.id.invate_share_img)
	ImageView imgBg;
	@BindView(R.id.invate_share_qr)
	ImageView imgQr;
	@BindView(R.id.invate_share_view)
	RelativeLayout shareView;
	@BindView(R.id.text_title)
	TextView title;

	/**
	 * Set on each share tap and read only when a permission request comes back with code 101.
	 */
	boolean isShareFriends = false;


	InvitBean.ResultBean.DatasBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviting_done_layout);
		// Binding must follow setContentView, because the views come from that layout, and precede
		// initView, which uses them.
		ButterKnife.bind(this);
		getWindow().getDecorView().addOnLayoutChangeListener(
				(view, i, i1, i2, i3, i4, i5, i6, i7) -> initStatusBar());
		initView();
	}

	private void initView() {
		InvitBean.ResultBean.DatasBean bean = (InvitBean.ResultBean.DatasBean) getIntent().getSerializableExtra("bean");
		this.bean = bean;
		// Without the extra the default image and title stay, but the QR code below is still
		// drawn.
		if (bean != null){
			GlideUtils.loadImg(this,imgBg,bean.getImgUrl());
			title.setText(bean.getTitle());
		}

		String userId = userInfo.getUserId() + "";
		// The QR payload is a fixed share address with the user id as a query parameter.
		Bitmap bmQR = QRCodeEncoder.createQRImageNew("http://share.example/iv/cr4.html?intruid=" + userId);
		imgQr.setImageBitmap(bmQR);
	}

	/**
	 * Explains why storage is needed and, on confirm, asks again with code 101; the lambda it
	 * passes shares with the same flag.
	 */
	private void showSDPermissDialog(boolean isWechat) {
		//是否提醒用户去手动开启权限
		DialogUtil.showPerssionInfo(this, getString(R.string.permiss_tips_e), getString(R.string.permiss_info_e),
				new TipsOnClickListener() {
					@Override public void OnEnsure() {
						PermissionUtils.checkAndRequestPermission(InvitingDoneActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, 101,
								() -> shareWechat(isWechat)

						);
					}

					@Override public void OnCancle() {
					}
				});
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 101: {
				// The grant path shares to the target in isShareFriends; a refusal offers the
				// settings page.
				PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults
						, new PermissionUtils.PermissionCheckCallBack() {
							@Override public void onHasPermission() {
								shareWechat(isShareFriends);
							}

							@Override public void onUserHasAlreadyTurnedDown(String... permission) {
								toCheckingPermssion(R.string.permission_message);
							}

							@Override public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
								toCheckingPermssion(R.string.permission_message);
							}
						});
				break;
			}
		}
	}

	private void toCheckingPermssion(int permid) {
		PermissionUtils.getInstance()
				.showPermssionTips(this, getString(R.string.permission_tips), getString(permid),
						getString(R.string.ui_text557), getString(R.string.live_txt82), true,
						new TipsOnClickListener() {
							@Override public void OnEnsure() {
								PermissionUtils.toAppSetting(InvitingDoneActivity.this);

							}

							@Override public void OnCancle() {

							}
						}
				);
	}

	/**
	 * If ShareUtils reports the client app as not installed, a toast is shown and nothing is
	 * written.
	 */
	private void shareWechat(boolean isWechatFriend) {
		ShareUtils.getWXAPIInstance(this);
		if (ShareUtils.isWeChatInstalled(this)) {
			ShareUtils.regToWx(this);

			FileUtils.getRootPath();
			String spath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
			// The millisecond timestamp gives every share its own file name.
			String sname = System.currentTimeMillis() + ".png";
			// Captures shareView as currently drawn, so an unloaded background image is missing
			// from the file.
			String sharePath = ImageUtils.viewSaveToImage(shareView, spath, sname);
			ShareUtils.isWechatFriend = isWechatFriend;
			ShareUtils.shareImage(sharePath);

		}else{
			DialogUtil.showToast(getString(R.string.uninstall_wechat), this);
		}
	}

	private void finishThis() {
		finish();
		overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}

	/**
	 * ButterKnife routes these three ids here; any other id falls through the switch.
	 */
	@OnClick({R.id.text_cancel, R.id.invate_wechat, R.id.invate_friends})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.text_cancel: {
				finishThis();
				break;
			}
			case R.id.invate_wechat: {
				isShareFriends = false;
				// Below API 23 storage access is granted at install, so sharing goes ahead
				// directly.
				if (android.os.Build.VERSION.SDK_INT >= 23) {
					PermissionUtils.checkPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
								@Override public void onHasPermission() {
									shareWechat(false);
								}

								@Override public void onUserHasAlreadyTurnedDown(
										String... permission) {
									showSDPermissDialog(false);
								}

								@Override public void onUserHasAlreadyTurnedDownAndDontAsk(
										String... permission) {
									showSDPermissDialog(false);
								}
							});
				} else {
					shareWechat(false);
				}
				break;
			}
			// Same flow as the case above, but passing true to pick the other share target.
			case R.id.invate_friends: {
				isShareFriends = true;
				if (android.os.Build.VERSION.SDK_INT >= 23) {
					PermissionUtils.checkPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
								@Override public void onHasPermission() {
									shareWechat(true);
								}

								@Override public void onUserHasAlreadyTurnedDown(
										String... permission) {
									showSDPermissDialog(true);
								}

								@Override public void onUserHasAlreadyTurnedDownAndDontAsk(
										String... permission) {
									showSDPermissDialog(true);
								}
							});
				} else {
					shareWechat(true);
				}
				break;
			}
		}
	}
}
