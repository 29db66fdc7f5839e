/*
 * Runs a camera preview on a SurfaceView and feeds frames through DecodeMainHandler until a QR
 * code holds user JSON that parseQRCodeString accepts, then opens that user's page and finishes
 * the host activity. onResume builds the handler and opens the camera on a worker thread, either
 * at once when the surface exists or later from surfaceCreated; once the camera is open,
 * initCamera starts the handler, and onStop closes it again. The flags and the handler are shared
 * between the UI thread and that worker, so initCamera and stopCamera are synchronized.
 */
package com.fb.fragment.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.fb.R;
import com.fb.data.UserInfo;
import com.fb.utils.ActivityUtil;
import com.fb.utils.camera.CameraManager;
import com.fb.utils.qrcode.decoder.DecodeMainHandler;
import com.fb.view.qrcode.QRCodeScanView;
import com.google.zxing.Result;

import java.io.IOException;

/**
 * 二维码扫描界面
 */
@SuppressWarnings("deprecation")
public class QRCodeScanFragment extends QRCodeBaseFragment implements SurfaceHolder.Callback {

	SurfaceView surfaceView;
	QRCodeScanView scanView;

	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
	 * opening the camera now and waiting for the callback.
	 */
	boolean hasSurface = false;
	/**
	 * True only between a successful openDriver and stopCamera; it keeps initCamera from opening
	 * the camera twice.
	 */
	boolean isCameraOk = false;
	DecodeMainHandler decodeMainHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_qrcode_scan, container,
				false);
		initViews(view);
		init();
		return view;
	}

	private void initViews(View view) {
		surfaceView = (SurfaceView) view
				.findViewById(R.id.surface_qrcode_scan);
		scanView = (QRCodeScanView) view.findViewById(R.id.v_qrcode_scan_finder);
	}

	private void init() {
		// 初始化相机管理器
		CameraManager.get();
		CameraManager.init(getActivity());
	}

	private void initCameraBackground(final SurfaceHolder holder) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				initCamera(holder);
			}
		}).start();
	}

	private synchronized void initCamera(SurfaceHolder surfaceHolder) {
		if (isCameraOk) {
			return;
		}

		int surfaceWidth = surfaceView.getWidth();
		int surfaceHeight = surfaceView.getHeight();
		// The preview is two thirds of the screen width at a 3:4 ratio, e.g. a 1080 px wide screen
		// gives 720 × 960.
		int previewWidth = getResources().getDisplayMetrics().widthPixels * 2
				/ 3;
		int previewHeight = previewWidth * 4 / 3;

		try {
			CameraManager.get().openDriver(surfaceHolder, surfaceWidth,
					surfaceHeight, previewWidth, previewHeight);

		} catch (IOException ioe) {
			// On failure isCameraOk stays false and the handler is not started, so no scanning
			// happens until a later call succeeds.
			return;
		} catch (RuntimeException e) {
			return;
		}
		CameraManager.get().setDisplayOrientation(
				getActivity().getWindowManager().getDefaultDisplay()
						.getRotation());

		isCameraOk = true;
		if (decodeMainHandler != null) {
			decodeMainHandler.startHandler();
		}
	}

	public synchronized void stopCamera() {
		// When the camera never opened, the handler is left in place and onResume reuses it, since
		// it is only built when null.
		if (decodeMainHandler != null && isCameraOk) {
			decodeMainHandler.quitSynchronously();
			decodeMainHandler = null;
		}
		CameraManager.get().closeDriver();
		isCameraOk = false;
	}

	@Override
	public void onResume() {
		// 初始化DecodeHandler对象
		if (decodeMainHandler == null) {
			decodeMainHandler = new DecodeMainHandler(scanView, null, null,
					new DecodeMainHandler.OnResultListener() {
						public void onStart() {
							if (scanView != null) {
								scanView.startScan();
							}
						}

						public void onResult(Result result, Bitmap bitmap,
								boolean isSuccess) {
							// 分析二维码图片所获得的结果
							if (isSuccess) {
								String qrCodeString = result.getText();
								UserInfo userInfo = parseQRCodeString(qrCodeString);
								// The scanned text is read as the JSON written by getQRCodeString.
								// Any other code opens nothing, and the next frame is scanned.
								if (userInfo == null) {
									decodeMainHandler.sendEmptyMessage(R.id.decode_failed);
									return;
								}
								// The host activity is then finished, so one scan opens one page.
								ActivityUtil.showUserPage(getActivity(),
										userInfo.getUserId() + "",
										userInfo.getNickname());
								// 关闭所在的Activity
								getActivity().finish();
							}
						}
					});
		}

		// 初始化surfaceview
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that survived the stop is reused directly, because surfaceCreated is not
		// called again for it.
		if (hasSurface) {
			initCameraBackground(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		super.onResume();
	}

	@Override
	public void onStop() {
		stopCamera();
		super.onStop();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The flag keeps a repeated callback from starting a second camera-opening thread.
		if (!hasSurface) {
			hasSurface = true;
			initCameraBackground(surfaceHolder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}
}
