/*
 * Cancels a chat language entry by posting the from-id, to-id and pass id to a fixed endpoint.
 * doInBackground stores the parsed reply in items or an error text in message. It returns 1 for
 * success, 2 for a false status and 3 for a missing reply or a thrown exception. When a callback
 * exists, onPostExecute calls the matching method with the fixed code 668 and then
 * onUpdateUI(668).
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
 * 取消翻译service
 * 
 * 
 */
public class CancelTranslatorService extends FreeBaoAsyncTask {

	/**
	 * 当异步线程执行结束，主线程执行此方法
	 * */
	@Override
	protected void onPostExecute(Integer result) {
		// super runs first, so whatever the base class does in this hook happens even when no
		// callback is set.
		super.onPostExecute(result);
		if (mCallback == null) {
			return;// 如果上层没有设置回调接口，直接退出。
		}
		// 1:请求成功 2:请求失败 3:请求异常
		if (result == 1) {
			mCallback.onSuccess(
					668,
					items);
		} else if (result == 2) {
			mCallback.onError(
					668,
					items);
		} else if (result == 3) {
			mCallback.onException(
					668,
					message);
		}
		mCallback.onUpdateUI(668);
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 1;

		HashMap<String, String> entityMap = new HashMap<String, String>();
		// 设置请求参数
		entityMap.put("chatLanguage.fromId", params[0]);
		entityMap.put("chatLanguage.toId", params[1]);
		entityMap.put("passId", params[2]);

		String backJsonString = null;
		try {
			backJsonString = FreebaoHttpService.httpPost(
					"http://am.service.example/chatLanguage/cancleChatLanguage.html", null, entityMap);
			if (backJsonString != null) {
				items = JSONUtils.parseChatTranslatorJSon(backJsonString);
				// The empty then-branch keeps result at 1; only a false status changes it to 2.
				if ((Boolean) items.get(0).get("status")) {
				} else {
					result = 2;
				}
			} else {
				// A missing reply body counts as outcome 3 with the error_5 text.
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
