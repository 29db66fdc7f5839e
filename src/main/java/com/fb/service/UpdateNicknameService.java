/*
 * Updates a user's nickname and optionally the face image. It uses a multipart upload when an
 * image path is given and a plain form post otherwise. Both branches post to the same update
 * endpoint, and the reply is parsed into items and mapped to code 1, 2 or 3. The image stream is
 * held in a field so the finally block can close it and reset it after either branch.
 * onPostExecute then reports under request code 685.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.utils.FormFile;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class UpdateNicknameService extends FreeBaoAsyncTask {

	private InputStream inputStream = null;
	private InputStream inputStream2 = null;

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		} else if (result == 1) {
			mCallback.onSuccess(685, items);
		} else if (result == 2) {
			mCallback.onError(685, items);
		} else if (result == 3) {
			mCallback.onException(685, message);
		}
		mCallback.onUpdateUI(685);
	}

	@Override
	protected Integer doInBackground(String... parames) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user.userId", parames[0]);
		params.put("passId", parames[1]);
		// Index 2 is the local image path, not a form field, and index 3 is the nickname, so
		// callers pass userId, passId, path, nickname in that order.
		String imageUrl = parames[2];
		params.put("user.nickname", parames[3]);
		System.out.println("userId" + parames[0]);
		System.out.println("imgfilename: " + imageUrl);
		int resultCode = 3;
		try {
			String retString;
			// A null or empty path selects the plain post; for example, "" skips all file
			// handling.
			if (imageUrl != null && imageUrl.length() > 0) {
				try {
					inputStream = new FileInputStream(imageUrl);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The single FormFile carries the opened stream under the form name faceFile, with
				// the path as its file name.
				FormFile[] formfiles = new FormFile[1];
				formfiles[0] = new FormFile();
				formfiles[0].setInStream(inputStream);
				formfiles[0].setFileName(imageUrl);
				formfiles[0].setFormNames("faceFile");
				retString = FreebaoHttpService.httpPostWithImage(
						"http://api.service.example/user/updateUser.html", params, formfiles,
						null);
				System.out.println("userface_retstring: " + retString);
			} else {
				params.put("faceFile", null);
				retString = FreebaoHttpService.httpPost(
						"http://api.service.example/user/updateUser.html", null, params);
			}
			// Either branch leaves its reply in retString, so parsing and code mapping are shared.
			if (retString != null) {
				items = JSONUtils.parseUpdateNickName(retString);
				if ((Boolean) items.get(0).get("status")) {
					resultCode = 1;
				} else {
					resultCode = 2;
				}
			} else {
				resultCode = 3;
				message = mContext.getString(R.string.error_5);
			}
			System.out.println("resultCode: " + resultCode);
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			resultCode = 3;
		} finally {
			// The close runs whether the post returned or threw, and clearing the field afterwards
			// leaves no reference to the closed stream.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}
		}
		return resultCode;
	}

}
