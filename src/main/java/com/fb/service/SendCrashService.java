/*
 * Posts crash log content with passId and userId to a fixed feedback endpoint off the UI thread
 * and reports the outcome through the inherited callback. doInBackground returns 1, 2 or 3 and
 * fills items or message. onPostExecute dispatches on that code and then calls onUpdateUI.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 发送crash日志到服务器
 */
public class SendCrashService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The pre-request UI update uses code 198, while every post-request callback uses 690.
		if (mCallback != null) {
			mCallback.onUpdateUI(198);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// 如果不需要回调，则令callback为空即可
		if (mCallback == null) {
			return;
		}

		// 1: 成功, 2: 失败, 3: 异常; 690 为请求码
		if (result == 1) {

			mCallback.onSuccess(
					690, items);
		} else if (result == 2) {

			mCallback.onError(690,
					items);
		} else if (result == 3) {

			// 这里送去的参数是异常信息，通过mContext获取错误信息
			mCallback.onException(
					690, message);
		}
		mCallback.onUpdateUI(690);

	}

	@Override
	protected Integer doInBackground(String... params) {

		// Parameter order is passId, userId, then the crash content, unlike SendContactService,
		// which takes userId first.
		HashMap<String, String> hashMap = new HashMap<String, String>();

		hashMap.put("passId", params[0]);
		hashMap.put("userId", params[1]);
		hashMap.put("content", params[2]);
		
		int isSend = 3;
		try {
			String uri = "http://api.service.example/feedback/feedback/crash.html";

			String httpResult = FreebaoHttpService.httpPost(uri, null,
					hashMap);

			// 请求接口是否满足了请求的条件，接口状态是否成功
			if (httpResult != null) {

				// Parse errors here are not caught inline; they fall through to the outer catch
				// blocks, which map each exception type to its own error string and return 3.
				items = JSONUtils.parseFeedbackJSon(httpResult);

				if ((Boolean) items.get(0).get("status")) {
					// 发送成功
					isSend = 1;
				} else {

					isSend = 2;
				}
			} else {
				// httpResult为空，处理 说明程序错误
				message = mContext.getString(R.string.error_5);
				isSend = 3;

			}

		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			isSend = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			isSend = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			isSend = 3;
		}

		return isSend;
	}

}
