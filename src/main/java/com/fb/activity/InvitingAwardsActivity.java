/*
 * Builds a shareable invitation card. On start it requests a background image and headline text
 * (reply tagged 891), colours a fixed reward amount, and draws a QR code from the user's id.
 * shareWechat renders the card view to a PNG and hands it to ShareUtils, with a boolean choosing
 * one of two share targets. On API 23 and up, sharing first needs WRITE_EXTERNAL_STORAGE. A
 * refusal leads through showSDPermissDialog to a request with code 101, and
 * onRequestPermissionsResult reads isShareFriends to learn which target was picked. A further
 * refusal ends in a prompt that opens the app settings.
 */
package com.fb.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.data.ErrorCode;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.ShareUtils;
import com.fb.utils.gif.FileUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.qrcode.encoder.QRCodeEncoder;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class InvitingAwardsActivity extends SwipeBackActivity
		implements View.OnClickListener, IFreebaoCallback {

	private TextView inDetails;
	private TextView inText;
	private TextView inFb;
	private Button btnView;
	private ImageView inWechat;
	private ImageView inFriends;
	private ImageView imgBg;
	private ImageView imgQr;
	private RelativeLayout shareView;
	/**
	 * Records which share button was tapped last; the permission result has no other way to learn
	 * the target, so it is set before the permission check starts.
	 */
	boolean isShareFriends = false;

	private FreebaoService freebaoService;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviting_layout);

		getWindow().getDecorView().addOnLayoutChangeListener(
				(view, i, i1, i2, i3, i4, i5, i6, i7) -> initStatusBar());

		initView();
	}

	private void initView() {
		inDetails = (TextView) findViewById(R.id.text_details);
		inText = (TextView) findViewById(R.id.invate_share_text);
		inFb = (TextView) findViewById(R.id.invate_share_fb);
		btnView = (Button) findViewById(R.id.text_cancel);
		inWechat = (ImageView) findViewById(R.id.invate_wechat);
		inFriends = (ImageView) findViewById(R.id.invate_friends);

		imgBg = (ImageView) findViewById(R.id.invate_share_img);
		imgQr = (ImageView) findViewById(R.id.invate_share_qr);
		shareView = (RelativeLayout) findViewById(R.id.invate_share_view);


		inDetails.setOnClickListener(this);
		btnView.setOnClickListener(this);
		inWechat.setOnClickListener(this);
		inFriends.setOnClickListener(this);

		userInfo = new UserInfo(this);
		freebaoService = new FreebaoService(this, this);
		// Card image and text arrive later through onSuccess, onException or onError.
		freebaoService.getInvitationActivityImg();

		// The amount is formatted into the string resource and found again by indexOf, so only its
		// first occurrence is coloured; the resource text has to contain it, since no match gives
		// -1, which setSpan rejects.
		String fbString = String.format(getString(R.string.arg_new_3), "69FB");
		SpannableStringBuilder style = new SpannableStringBuilder(fbString);
		int start = fbString.indexOf("69FB");
		int end = start + "69FB".length();
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.headtitle)),
				start,
				end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		inFb.setText(style);

		// Appending "" turns the id into text. The QR payload is a fixed share address with this
		// id as a query parameter.
		String userId = userInfo.getUserId() + "";
		Bitmap bmQR = QRCodeEncoder.createQRImageNew("http://share.example/iv/cr4.html?intruid=" + userId);
		imgQr.setImageBitmap(bmQR);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_details:
				Intent mIntent = new Intent(this, InvateDetailsActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				break;
			case R.id.text_cancel:
				finishThis();
				break;
			case R.id.invate_wechat:  //微信分享
				isShareFriends = false;
				// Runtime permissions start at API 23; below it storage access is granted at
				// install, so sharing goes ahead directly.
				if (android.os.Build.VERSION.SDK_INT >= 23) {
					PermissionUtils.checkPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
								// Already granted: share straight away. Either kind of refusal
								// leads to the explanation dialog.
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
			// Same flow as above, but passing true to pick the other share target.
			case R.id.invate_friends://朋友圈分享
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
			default:
				break;
		}
	}

	/**
	 * Explains why storage is needed and, on confirm, asks again with request code 101; the lambda
	 * it passes calls shareWechat with the same flag. Cancel does nothing.
	 */
	private void showSDPermissDialog(boolean isWechat) {
		//是否提醒用户去手动开启权限
		DialogUtil.showPerssionInfo(this, getString(R.string.permiss_tips_e), getString(R.string.permiss_info_e),
				new TipsOnClickListener() {
					@Override public void OnEnsure() {
						PermissionUtils.checkAndRequestPermission(InvitingAwardsActivity.this,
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
			// 101 matches the request made in showSDPermissDialog. The grant path uses
			// isShareFriends instead of the dialog's argument; both were set by the same tap.
			case 101: {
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

	/**
	 * Confirming opens the app's settings page, the only route left once the request has been
	 * refused.
	 */
	private void toCheckingPermssion(int permid) {
		PermissionUtils.getInstance()
				.showPermssionTips(this, getString(R.string.permission_tips), getString(permid),
						getString(R.string.ui_text557), getString(R.string.live_txt82), true,
						new TipsOnClickListener() {
							@Override public void OnEnsure() {
								PermissionUtils.toAppSetting(InvitingAwardsActivity.this);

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
			// Each share writes a new PNG under a fixed subfolder of FREEBAO_PATH, named by the
			// current time in milliseconds.
			String spath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
			String sname = System.currentTimeMillis() + ".png";
			// Captures shareView as currently drawn, so the background and QR show only if they
			// are already loaded.
			String sharePath = ImageUtils.viewSaveToImage(shareView, spath, sname);
			LogUtil.logI("---------sharepath---------" + sharePath);
			// The target choice goes to ShareUtils through a static field, set just before the
			// share call.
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

	@Override public void onUpdateUI(Object... datas) {

	}

	@Override public void onSuccess(Object... datas) {
		// Only replies tagged 891 are handled; String.valueOf below turns a missing key into the
		// text "null".
		if (Integer.parseInt(datas[0].toString()) == 891) {
			ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) datas[1];
			HashMap<String, Object> map_result = result.get(0);

			//图片地址和样式
			String imgUrl = String.valueOf(map_result.get("imgUrl"));
			GlideUtils.loadImgdoAnimAsSource(this, imgBg, imgUrl);

			//顶部样式
			String content1 = String.valueOf(map_result.get("content1"));
			String content2 = String.valueOf(map_result.get("content2"));
			String content3 = String.valueOf(map_result.get("content3"));

			// With content1 "A", content2 "B", content3 "C" the text is "ABC"; indexOf finds "B"
			// at 1 and colours 1 to 2. If content2 also occurs inside content1, that earlier copy
			// is coloured instead.
			String text = content1 + content2 + content3;
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			int start = text.indexOf(content2);
			int end = start + content2.length();
			style.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.colorInvateShare_Red)),
					start,
					end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);
			inText.setText(style);
		}
	}

	@Override public void onException(Object... datas) {
		if (Integer.parseInt(datas[0].toString()) == 891) {

			// The second callback value is shown as the toast text.
			DialogUtil.showToast(String.valueOf(datas[1]), this);

		}
	}

	@Override public void onError(Object... datas) {
		if (Integer.parseInt(datas[0].toString()) == 891) {
			ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) datas[1];
			HashMap<String, Object> map_result = result.get(0);
			int errorCode = Integer.valueOf(map_result.get("errorCode").toString());
			String message = String.valueOf(map_result.get("message"));
			data:
			{
				// A blank server message is replaced by the local text for the error code.
				if (FuncUtil.isStringEmpty(message)) message = ErrorCode.getErrorMessage(this, errorCode);
				DialogUtil.showToast(message, this);
			}

		}
	}
}
