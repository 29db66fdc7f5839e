/*
 * Sets up an FJCameraView for recording only. It saves into FileOperateUtil's video folder, limits
 * the record time with the TCConstants value, and gets the activity's resume and pause. A camera
 * error, a finished recording, the close button and the back key all go through backToList. That
 * method starts VideoRecordActivity and finishes this screen. The photo capture callback, the left
 * click and the audio permission error do nothing.
 */
package com.fb.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.camera.cameralibrary.listener.ClickListener;
import com.fb.camera.cameralibrary.listener.ErrorListener;
import com.fb.camera.cameralibrary.listener.JCameraListener;
import com.fb.camera.cameralibrary.view.FJCameraView;
import com.fb.camera.camerautil.TCConstants;

/**
 * Records a short video into the small-video folder that VideoRecordActivity lists, and goes back
 * to that list when the recording is done or the screen is closed.
 */
public class MediaRecorderActivity extends BaseActivity {
	private FJCameraView cameraView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		cameraView = (FJCameraView) findViewById(R.id.jcameraview);
		cameraView.setSaveVideoPath(FileOperateUtil.getFolderPath(this, FileOperateUtil.TYPE_VIDEO));
		cameraView.setDuration(TCConstants.VIDEO_RECORD_CAMERA_TIME);
		cameraView.setFeatures(TCConstants.BUTTON_STATE_ONLY_RECORDER);
		cameraView.setLeftIconVisiable(false);
		cameraView.setTip(getString(R.string.record_camera_video));
		cameraView.setErrorLisenter(new ErrorListener() {
			@Override
			public void onError() {
				backToList();
			}

			@Override
			public void AudioPermissionError() {
			}
		});
		cameraView.setJCameraLisenter(new JCameraListener() {
			@Override
			public void captureSuccess(Bitmap bitmap) {
			}

			@Override
			public void recordSuccess(String url, Bitmap firstFrame) {
				// The recorded file's url and first frame are not used here. The list screen is
				// started again to show the folder's contents.
				backToList();
			}
		});
		cameraView.setLeftClickListener(new ClickListener() {
			@Override
			public void onClick() {
			}

			@Override
			public void onCloseClick() {
				backToList();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded after super in both methods, so the camera view follows the activity's own
		// resume and pause.
		cameraView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cameraView.onPause();
	}

	@Override
	public void onBackPressed() {
		// super is not called. Back goes through backToList like the other exits, so the list
		// screen is started instead of only closing this one.
		backToList();
	}

	private void backToList() {
		// A new VideoRecordActivity is started, this screen finishes, and it slides out to the
		// right while the list slides in from the left.
		startActivity(new Intent(this, VideoRecordActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
