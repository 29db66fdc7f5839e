/*
 * Shows the user's own QR code page: initViews binds the layout's views, then initData fills in
 * the nickname, biography and face and renders the code. The biography comes from the local
 * profile cache or, on a miss, from a FreebaoService request whose result is cached and written
 * into the view. The QR text from the inherited getQRCodeString is encoded into a bitmap on a
 * worker thread, and the loaded face bitmap becomes the centre image of the QR view.
 */
package com.fb.fragment.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.cache.BitmapRecourse;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.image.FBImageCache;
import com.fb.utils.image.LoadImageCallback;
import com.fb.utils.qrcode.encoder.QRCodeEncoder;
import com.fb.view.qrcode.QRCodeImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的二维码界面
 */
public class QRCodeFragment extends QRCodeBaseFragment {

	ImageView ivFace;
	TextView tvNickname, tvBiography;
	QRCodeImageView ivQRCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_qrcode, container, false);
		// initViews must run first, since initData and its callbacks write into the view fields it
		// assigns.
		initViews(view);
		initData();
		return view;
	}

	private void initData() {
		UserInfo info = new UserInfo(getActivity());

		// 为了获取个人签名
		HashMap<String, Object> userProfile = DictionaryOpenHelper
				.getUserProfileCache(info.getUserId() + "", getActivity());
		if (userProfile != null) {
			// Concatenating with "" turns whatever object the map holds into text; a missing key
			// shows as the text "null".
			info.setBiography(userProfile.get("biography") + "");
		} else {
			// Only the text view is updated later, when the request succeeds; info keeps the
			// biography it already had.
			getUserInfo(info.getUserId() + "");
		}

		// Made final and fetched up front so the failure callback can put the default face in the
		// QR centre.
		final Bitmap dftBitmap = BitmapRecourse
				.getBitmapFaceDefault(getActivity());
		FBImageCache.from(getActivity()).displayImage(ivFace,
				info.getFacePath(), new LoadImageCallback() {
					@Override
					public void updateProgress(int percent, int id) {
					}

					@Override
					public void startload(int id) {
					}

					@Override
					public void loarderSuccess(int id, Bitmap bitmap) {
						ivQRCode.setCenterImage(bitmap);
					}

					@Override
					public void loarderFail() {
						ivQRCode.setCenterImage(dftBitmap);
					}

					@Override
					public void loarderSuccess(InputStream is) {
					}
				});
		tvNickname.setText(info.getNickname());
		tvBiography.setText(info.getBiography());

		// getQRCodeString builds its own UserInfo from the activity rather than reading info.
		final String qrCodeString = getQRCodeString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = QRCodeEncoder
						.createQRImage(qrCodeString);
				final Activity activity = getActivity();
				// Encoding may finish after the fragment is detached; getActivity is then null and
				// the bitmap is dropped.
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ivQRCode.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	/**
	 * 根据userId去获得UserInfo
	 * 
	 * @param userId
	 */
	private void getUserInfo(String userId) {
		new FreebaoService(getActivity(), new IFreebaoCallback() {

			@Override
			public void onUpdateUI(Object... paramA) {

			}

			@Override
			public void onSuccess(Object... paramA) {
				HashMap<String, String> data = (HashMap<String, String>) ((ArrayList) paramA[1])
						.get(0);
				// The profile is cached first, so the next visit to this page finds it and makes
				// no request.
				if (data != null) {
					// 把个人信息存到sqlite中
					DictionaryOpenHelper.insertUserProfileCache(data,
							getActivity());

					if (tvBiography != null) {
						tvBiography.setText("" + data.get("biography"));
					}
				}
			}

			@Override
			public void onException(Object... paramA) {
			}

			@Override
			public void onError(Object... paramA) {
			}
		}).getUserInfo(userId);
	}

	private void initViews(View view) {
		ivFace = (ImageView) view.findViewById(R.id.iv_user_face);
		tvNickname = (TextView) view.findViewById(R.id.tv_user_nickname);
		tvBiography = (TextView) view.findViewById(R.id.tv_user_biography);
		ivQRCode = (QRCodeImageView) view.findViewById(R.id.iv_qrcode);
	}
}
