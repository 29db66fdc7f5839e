/*
 * Resets a user's password. doInBackground posts the mobile number, token, password and version,
 * and parses the reply into items. It returns 1 for success, 2 when the server's status is false,
 * and 3 on a null reply or a caught network or JSON exception. onPostExecute forwards items or
 * message to the callback that matches that result, then sends a closing UI update; onPreExecute
 * sends an opening one with a different code. Error strings are read through mContext, which this
 * class never sets itself.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.MD5;

import java.util.HashMap;

import org.json.JSONException;

/**
 * @Description: 重置密码Service类
 * 
 */
public class ResetPasswordService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mCallback.onUpdateUI(210);
	}

	@Override

	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (null == mCallback) {
			return;
		}

		// 1: 成功, 2: 失败, 3: 异常
		if (result == 1) {
			// 调用成功的回调函数
			mCallback.onSuccess(684,
					items);
		} else if (result == 2) {
			// 返回失败的回调函数
			mCallback.onError(684,
					items);
		} else if (result == 3) {
			// 返回异常的回调函数
			mCallback.onException(684,
					message);
		}
		mCallback.onUpdateUI(684);
	}

	@Override

	protected Integer doInBackground(String... params) {

		// 1: 成功, 2: 失败, 3: 异常
		Integer result = 1;

		HashMap<String, String> map = new HashMap<String, String>();
		// 设置请求参数映射.
		map.put("mobile", params[0]);
		map.put("access_token", params[1]);
		// The third parameter goes through MD5.PasswordMD5, so the map carries its result rather
		// than the text as given.
		map.put("password", MD5.PasswordMD5(params[2]));
		map.put("version", params[3]);

		try {

			String request = "https://api.example/user/resetPassword.html";

			// 请求服务器
			String httpResult = FreebaoHttpService.httpPost(request, null, map);

			// A null reply counts as an exception with error_5's text, so the callback gets
			// message, not items.
			if (httpResult != null) {
				// JSON数据解析
				items = JSONUtils.parseResetPasswordJSon(httpResult);

				// 判断JOSN数据解析后的结果，服务端处理失败则返回失败结果
				boolean status = (Boolean) items.get(0).get("status");
				if (status == false) {
					result = 2;
				}
			} else {
				result = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException ie) {
			result = 3;
			ie.printStackTrace();
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException jse) {
			result = 3;
			jse.printStackTrace();
			message = mContext.getString(R.string.error_2);
		} catch (JSONException je) {
			result = 3;
			je.printStackTrace();
			message = mContext.getString(R.string.error_1);
		}
		return result;
	}
}
