/*
 * Binds a mobile number by posting an SMS id, the SMS code and the pass id to a fixed endpoint,
 * then reports the outcome through the callback. doInBackground fills the shared items and message
 * fields and returns 1, 2 or 3. onPostExecute reads those fields and dispatches under the fixed
 * code 683, ending with onUpdateUI(683). onPreExecute signals onUpdateUI(208) before the request
 * starts.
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
 * 绑定手机service
 * 
 * 
 */
public class BindMobileService extends FreeBaoAsyncTask {

	/**
	 * 当异步线程执行前，主线程执行此方法
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Unlike onPostExecute, this call has no null check, so a callback must be set before the
		// task is executed.
		mCallback.onUpdateUI(208);
	}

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
					683,
					items);
		} else if (result == 2) {
			mCallback.onError(
					683,
					items);
		} else if (result == 3) {
			mCallback.onException(
					683,
					message);
		}
		mCallback.onUpdateUI(683);
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Starts at success; each failure path below overwrites it, so reaching the end untouched
		// means a true status.
		int result = 1;

		HashMap<String, String> entityMap = new HashMap<String, String>();
		// 设置请求参数
		entityMap.put("smsId", params[0]);
		entityMap.put("smscode", params[1]);
		entityMap.put("passId", params[2]);

		String backJsonString = null;
		try {
			backJsonString = FreebaoHttpService.httpPost(
					"https://am.service.example/user/bangdingMobile.html", null, entityMap);
			if (backJsonString != null) {
				items = JSONUtils.parseBindMobileJSon(backJsonString);
				// Only the first item's status decides between 1 and 2; the whole list goes to the
				// callback either way.
				if ((Boolean) items.get(0).get("status")) {

				} else {
					result = 2;
				}
			} else {
				// A null body from httpPost is reported as outcome 3 with the error_5 text, not as
				// a server refusal (2).
				message = mContext.getString(R.string.error_5);
				result = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			// Network, parse and JSON failures each map to result 3 but with their own string
			// resource: error_3, error_2 and error_1.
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
