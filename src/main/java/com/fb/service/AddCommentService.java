/*
 * Background task that posts a comment, optionally with a sound file attachment, and reports the
 * outcome under fixed code 628. onPreExecute first signals code 61. doInBackground builds the form
 * from eight positional strings, sends a multipart or plain post, and parses the reply into a 1, 2
 * or 3 result. onPostExecute maps 1 to onSuccess with the parsed comment, and 2 or 3 to onError or
 * onException with the caller's comment id.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.module.post.PostCommentEntity;
import com.fb.utils.FormFile;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;

public class AddCommentService extends FreeBaoAsyncTask {
	String commentId = "";
	private InputStream inputStream = null;
	PostCommentEntity comment;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Signals the start with code 61 before the upload begins.
		mCallback.onUpdateUI(61);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		// 1: ok, 2: failed, 3: exception
		if (result == 1) {
			mCallback.onSuccess(628, comment);
		} else if (result == 2) {
			mCallback.onError(628, commentId);
		} else if (result == 3) {
			mCallback.onException(628, commentId);
		}
		mCallback.onUpdateUI(628);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		// Param order: 0 userId, 1 passId, 2 content id, 3 body, 4 reply id, 5 sound path, 6
		// caller's comment id, 7 uuid. All eight indexes must exist.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("userId", params[0]);
		data.put("passId", params[1]);
		data.put("comment.contentId", params[2]);
		data.put("comment.commentBody", params[3]);
		data.put("comment.replyId", params[4]);
		data.put("comment.uuid", params[7]);
		// Kept so both the error callbacks and the parsed comment can be tied to the caller's id.
		commentId = params[6];
		String soundPath = params[5];
		int result = 1;
		try {
			String commentResult = null;
			// A non-empty sound path switches to a multipart post carrying the file under the form
			// name soundFile.
			if (!FuncUtil.isStringEmpty(soundPath)) {
				try {
					inputStream = new FileInputStream(soundPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// An unreadable sound file ends the task as an exception without setting
					// message.
					return 3;
				}
				FormFile soundFiles[] = new FormFile[1];
				FormFile soundFile = new FormFile();
				soundFile.setInStream(inputStream);
				soundFile.setFileName(soundPath);
				soundFile.setFormNames("soundFile");
				soundFiles[0] = soundFile;

				commentResult = FreebaoHttpService.httpPostWithImage(
						"http://am.service.example/comment/addComment.html", data,
						soundFiles, null);
			} else {
				commentResult = FreebaoHttpService.httpPost(
						"http://am.service.example/comment/addComment.html", null, data);
			}
			if (commentResult != null) {
				// Only the first item's status is checked, and it decides between result 1 and 2.
				items = JSONUtils.parseAddCommentJSon(commentResult);
				if ((Boolean) items.get(0).get("status")) {
					result = 1;
					comment = (PostCommentEntity) items.get(0).get("comment");
					// Records the caller's id on the parsed comment so the success callback can
					// relate the two.
					comment.setOldCommentId(commentId);
				} else {
					result = 2;
				}
			} else {
				// A null reply counts as an exception with error_5, not as a failure.
				message = mContext.getString(R.string.error_5);
				result = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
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
