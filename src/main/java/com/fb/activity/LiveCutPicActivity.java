/*
 * Lets the user crop a picture whose path arrives in the "filepath" extra, at a fixed aspect ratio
 * tied to the screen width. On confirm, the crop is taken on the main thread and written as a PNG
 * on a worker thread. A Handler then posts back to set RESULT_OK with the saved path as "picPath"
 * and finish. Cancel also returns RESULT_OK, carrying the original path, so callers tell the two
 * cases apart only by the path.
 */
package com.fb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.fb.MyApp;
import com.fb.R;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.image.ImageLoaders;
import com.fb.utils.statusbar.AppStatusBarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class LiveCutPicActivity extends BaseActivity {
	private int screenWidth = 0;
	private CropImageView image;
	private TextView okBtn;
	private Button cancel;
	private String tempFilename = "";
	/**
	 * Created while the activity is built on the main thread. Posting to it brings the worker's
	 * result back to the UI thread for setResult and finish.
	 */
	private Handler mHandelr = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApp) getApplication()).setLocale();
		setContentView(R.layout.dialog_tomlive_start_cutpic);
		AppStatusBarUtil.immersive(this);
		initView();
		initAction();
	}

	private void initView() {
		image = (CropImageView) findViewById(R.id.tomlive_course_upload_img_dialog);
		okBtn = (TextView) findViewById(R.id.ok_textview);
		cancel = (Button) findViewById(R.id.goback_button);
	}

	private void initAction() {
		tempFilename = getIntent().getStringExtra("filepath");
		image.setFixedAspectRatio(true);
		screenWidth = DialogUtil.getScreenWidth(this);
		// The height is the width times 0.5479452, truncated. For example, a 1080 pixel wide
		// screen gives (int) 591.78 = 591, a 1080:591 crop box.
		image.setAspectRatio(screenWidth, (int) (screenWidth * 0.5479452F));
		// The picture is in the cropper before it is laid out, so that its crop window is set on it.
		image.setImageBitmap(ImageLoaders.getDrawableByUrl("file://" + tempFilename));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// The crop is read from the view on the main thread before the worker starts. Only
				// the file write runs in the background.
				final Bitmap croppedImage = image.getCroppedImage();
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						final String filePath = saveBitmap(croppedImage);
						mHandelr.post(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent();
								intent.putExtra("picPath", filePath);
								setResult(RESULT_OK, intent);
								finish();
							}
						});
					}
				});
				thread.start();

			}
		});
		// Cancel returns the uncropped file with RESULT_OK, so the caller uses the original
		// picture.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				Intent intent = new Intent();
				intent.putExtra("picPath", tempFilename);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	/**
	 * 将bitmap保存为png文件，返回文件路径
	 *
	 * @param bm
	 *            需要保存的图片
	 */
	public String saveBitmap(Bitmap bm) {
		// The directory is not created here. If it is missing, FileOutputStream throws
		// FileNotFoundException, which is caught, and the method falls back to tempFilename.
		String savePath = FileUtils.getRootPath() + "/freebao/freebao_img/";
		
		// Named by the current milliseconds. A second save in the same millisecond gets the same
		// name, and the older file is deleted first.
		String filename = System.currentTimeMillis() + ".png";
		File file = new File(savePath, filename);
		if (file.exists())
			file.delete();

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value of 90.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Closes the stream in the finally block for the case where an exception skipped the
			// close in the try block.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Where the crop could not be written, the picture as chosen stays the cover, as on cancel.
		return file.exists() ? file.getPath() : tempFilename;
	}

}
