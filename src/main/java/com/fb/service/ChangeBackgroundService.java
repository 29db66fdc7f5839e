/*
 * Uploads a background image as a multipart form with the pass id and returns the parsed reply to
 * the callback under code 535. doInBackground opens the named file, wraps it in a single FormFile
 * under the form name picFile and posts it. It sets result to 1, 2 or 3 while filling the shared
 * items or message fields. onPostExecute dispatches on that result and then calls onUpdateUI(535).
 */
package com.fb.service;

import android.util.Log;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FormFile;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;

/**
 * <p>
 * 功能介绍:上传背景图片Service;<br/>
 */
public class ChangeBackgroundService extends FreeBaoAsyncTask {
	/**
	 * Stream to the chosen image file; it is opened in doInBackground and handed to the FormFile
	 * for upload.
	 */
	private InputStream is = null;

	/**
	 * 当异步线程执行结束，主线程执行此方法
	 * */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;// 如果上层没有设置回调接口，直接退出。
		}
		// 1:请求成功 2:请求失败 3:请求异常
		if (result == 1) {
			mCallback.onSuccess(
					535,
					items);
		} else if (result == 2) {
			mCallback.onError(
					535,
					items);
		} else if (result == 3) {
			mCallback.onException(
					535,
					message);
		}
		mCallback.onUpdateUI(535);
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 1;
		HashMap<String, String> entityMap = new HashMap<String, String>();
		// 设置请求参数
		entityMap.put("passId", params[0]);
		// params[1] is a filesystem path, used both to open the stream and as the uploaded file
		// name.
		String filename = params[1];
		String backJsonString = null;
		try {
			// A null or empty path skips the upload, which leaves backJsonString null, so the
			// method ends with result 3 and the error_5 text.
			if (filename != null && filename.length() > 0) {
				try {
					is = new FileInputStream(filename);
				} catch (FileNotFoundException e) {
					// A missing file returns 3 at once, reusing error_5, without reaching the
					// upload.
					e.printStackTrace();
					message = mContext.getString(R.string.error_5);
					return 3;
				}
				// A one-element array, since only the single picFile part is sent.
				FormFile formfile[] = new FormFile[1];
				formfile[0] = new FormFile();
				formfile[0].setInStream(is);
				formfile[0].setFileName(filename);
				formfile[0].setFormNames("picFile");
				backJsonString = FreebaoHttpService.httpPostWithImage(
						"http://am.service.example/uploadImage/uploadBackground.html", entityMap,
						formfile, null);
				// Logs the raw reply at error level, printing "null" when no reply came back.
				Log.e("=======改背景后的返回值", String.valueOf(backJsonString));
			}
			if (backJsonString != null) {
				items = JSONUtils.parseChangeBackgroundJson(backJsonString);
				// A true status in the first parsed map keeps result at 1; false gives 2.
				if ((Boolean) items.get(0).get("status")) {

				} else {
					result = 2;
				}
			} else {
				message = mContext.getString(R.string.error_5);
				result = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			// A network failure during upload maps to 3 with the error_3 text.
			message = mContext.getString(R.string.error_3);
			result = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			result = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			result = 3;
		}
		return result;
	}

}
