/*
 * Posts a user's isshowfoot value to the server in the background and reports the reply through a
 * callback with the fixed value 701. doInBackground parses the reply into items and returns 1 when
 * the first entry's status is true, 2 when it is false, and 3 when there is no reply or a network
 * error. onPostExecute maps 1, 2 and 3 to onSuccess, onError and onException, then calls
 * onUpdateUI(701).
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

/**
 * 足迹显示设置服务类
 * 
 * @ClassName: FootprintService
 */
public class FootprintService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(
					701,
					items);
		} else if (result == 2) {
			mCallback.onError(
					701,
					items);
		} else if (result == 3) {
			mCallback.onException(
					701,
					message);
		}
		mCallback.onUpdateUI(701);

	}

	@Override
	protected Integer doInBackground(String... params) {
		int result;
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("userId", params[0]);
		data.put("passId", params[1]);
		// params: user id, pass id, then the isshowfoot value sent as is.
		data.put("isshowfoot", params[2]);

		try {
			/**
			 * 发送信息到服务器端
			 */
			String urlTemp = "http://am.host.example/userInfo/isshowfoot.html";

			String responseContent = FreebaoHttpService.httpPost(urlTemp, null, data);
			if (responseContent != null) {
				/**
				 * 解析服务器返回结果
				 */
				items = JSONUtils.parseUserInfoFoot(responseContent);
				if ((Boolean) items.get(0).get("status")) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
				result = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			result = 3;
		} 
		return result;
	}
}
