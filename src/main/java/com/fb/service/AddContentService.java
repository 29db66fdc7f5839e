/*
 * Background task that creates a post, optionally attaching a sound file, and reports under fixed
 * code 626. doInBackground maps twenty positional strings into form fields, sends a multipart or
 * plain post, and parses the reply into items plus a 1, 2 or 3 flag. onPostExecute turns that flag
 * into onSuccess or onError with items, or onException with message, then calls onUpdateUI.
 */
package com.fb.service;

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

public class AddContentService extends FreeBaoAsyncTask {
	private InputStream inputStream = null;
	private InputStream inputStream2 = null;

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		// 1: ok, 2: failed, 3: exception
		if (result == 1) {
			mCallback.onSuccess(626, items);
		} else if (result == 2) {
			mCallback.onError(626, items);
		} else if (result == 3) {
			mCallback.onException(626, message);
		}
		mCallback.onUpdateUI(626);
	}

	@Override
	protected Integer doInBackground(String... params) {
		HashMap<String, String> data = new HashMap<String, String>();
		// Reads indexes 0 to 19, so callers must pass all twenty strings. Indexes 2 (body) and 11
		// (sound path) are used below rather than sent directly.
		data.put("content.contentuid", params[0]);
		data.put("passId", params[1]);
		data.put("content.teamIds", params[3]);
		data.put("content.filetype", params[4]);
		data.put("content.allowShare", params[5]);
		data.put("content.allowComment", params[6]);
		data.put("content_image", params[7]);
		// Longitude and latitude are sent only as a pair, and are left out if either is null.
		if (params[8] != null && params[9] != null) {
			data.put("content.longgitude", params[8]);
			data.put("content.latitude", params[9]);
		}
		data.put("content.location", params[10]);
		data.put("content.soundTime", params[12]);
		data.put("content.uuid", params[13]);
		data.put("content.redPacketId", params[14]);
		//视频
		data.put("thumbnail", params[15]);
		data.put("content.videoUrl", params[16]);
		data.put("content.width", params[17]);
		data.put("content.height", params[18]);
		data.put("content.videoId", params[19]);
		
		String content = params[2];
		String soundPath = params[11];
		String result = null;
		int flag = 1;
		try {
			// With a null body no request is made and result stays null, so the task ends with
			// flag 3 and error_5.
			if (content != null) {
				// A non-empty sound path uses a multipart post with the file as soundFile.
				// Otherwise a plain form post is sent.
				if (soundPath != null && soundPath.length() > 0) {
					try {
						inputStream2 = new FileInputStream(soundPath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						message = mContext.getString(R.string.error_5);
						// A missing sound file returns at once with error_5, skipping the reply
						// parsing.
						return 3;
					}
					FormFile soundFiles[] = new FormFile[1];
					FormFile soundFile = new FormFile();
					soundFile.setInStream(inputStream2);
					soundFile.setFileName(soundPath);
					soundFile.setFormNames("soundFile");
					soundFiles[0] = soundFile;
					data.put("mediaFile", null);
					data.put("content.contentbody", content);
					result = FreebaoHttpService.httpPostWithImage(
							"http://am.service.example/content/createContent.html", data,
							soundFiles, null);
				} else {
					data.put("mediaFile", null);
					data.put("soundFile", null);
					data.put("content.contentbody", content);
					result = FreebaoHttpService.httpPost(
							"http://am.service.example/content/createContent.html", null, data);
				}
			}
			if (result != null) {
				// The first item's status decides between flag 1 and flag 2. The same items list
				// reaches both onSuccess and onError.
				items = JSONUtils.parseCreateContentJSon(result);
				if ((Boolean) items.get(0).get("status")) {
					flag = 1;
				} else {
					flag = 2;
				}
			} else {
				message = mContext.getString(R.string.error_5);
				flag = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			flag = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			flag = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			flag = 3;
		}
		return flag;
	}
}
