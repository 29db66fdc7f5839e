/*
 * Sends a delete-comment request and reports the outcome to a callback. doInBackground posts the
 * user id, pass id and comment id, parses the reply and returns 1, 2 or 3, leaving the parsed list
 * in the shared items field and any error text in message. onPostExecute then reads those fields
 * and calls one of onSuccess, onError or onException with code 127, followed by onUpdateUI(127).
 */
package com.fb.service;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class DeleteCommentOfContentService extends FreeBaoAsyncTask {

	/**
	 * Expects params in the order userId, passId, commentId; a missing third value makes params[2]
	 * throw before any request is sent.
	 */
	@Override
	protected Integer doInBackground(String... params) {// params[]={userId,passId,commentId}
		Integer result = 3;// 1: success, 2: failed, 3: other error
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("comment.userId", params[0]);
		paramMap.put("passId", params[1]);
		paramMap.put("comment.commentId", params[2]);// 评论id
		try {
			String retString = FreebaoHttpService.httpPost(
					"https://am.app.example/comment/deleteComment.html", null,
					paramMap);
			if (retString != null) {
				items = JSONUtils.parseDeleteCommentOfAdsJSon(retString);// Json字符串转为对象
				// Copies the requested comment id into the first parsed map, so whichever callback
				// receives items can tell which comment the reply is about.
				items.get(0).put("commentId", params[2]);

				Boolean status = (Boolean) items.get(0).get("status");// 获取对象中的成员
				if (status) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
				result = 3;
				// A null reply that raised no exception still ends as result 3, with the error_5
				// text as the message.
				message = mContext.getString(com.fb.R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			result = 3;
			message = mContext.getString(com.fb.R.string.error_3);
		} catch (JSonParseException e) {
			e.printStackTrace();
			result = 3;
			message = mContext.getString(com.fb.R.string.error_2);
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(com.fb.R.string.error_1);
			result = 3;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// With no callback nothing is reported, not even onUpdateUI.
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(
					127,
					items);
		} else if (result == 2) {
			mCallback.onError(127,
					items);
		} else if (result == 3) {
			mCallback.onException(
					127, message);
		}
		// Runs after every branch, so the UI update follows success, failure and exception alike.
		mCallback.onUpdateUI(127);
	}
}
