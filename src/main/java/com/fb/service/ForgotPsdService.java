/*
 * Posts a login name to the server's send-email endpoint in the background and reports the reply
 * to a callback with the fixed value 665. doInBackground returns 1 or 2 from the first parsed
 * entry's status flag, or 3 with a matching error string in message. onPostExecute forwards the
 * result accordingly and always ends with onUpdateUI(665).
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
 * 忘记密码服务类
 * 
 * @ClassName: ForgotPsdService
 */
public class ForgotPsdService extends FreeBaoAsyncTask {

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
					665,
					items);
		} else if (result == 2) {
			mCallback.onError(
					665,
					items);
		} else if (result == 3) {
			mCallback.onException(
					665,
					message);
		}
		mCallback.onUpdateUI(665);

	}

	@Override
	protected Integer doInBackground(String... params) {
		int result;
		HashMap<String, String> data = new HashMap<String, String>();
		// Only params[0], the login name, is read.
		data.put("user.logname", params[0]);

		try {
			/**
			 * 发送信息到服务器端
			 */
			String urlTemp = "http://www.host.example:81/indexAjax/processSendEmail.html";

			String responseContent = FreebaoHttpService.httpPost(urlTemp, null, data);
			
			if (responseContent != null) {
				/**
				 * 解析服务器返回结果
				 */
				items = JSONUtils.forgetPassword(responseContent);
				// items comes from JSONUtils.forgetPassword, and its first entry must carry a
				// Boolean under status.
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
