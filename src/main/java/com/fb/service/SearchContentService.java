/*
 * Searches posted content one page at a time. doInBackground posts the user id, pass id, search
 * text, page number and page size, parses the reply into items and returns 1, 2 or 3.
 * onPostExecute passes items to onSuccess or onError, or message to onException, then sends a
 * closing UI update with the same code. Each caught exception type sets message from its own
 * string: error_3, error_2 or error_1.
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
 * @Description: 搜索内容Service
 * 
 */
public class SearchContentService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mCallback.onUpdateUI(59);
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
			mCallback.onSuccess(631,
					items);
		} else if (result == 2) {
			// 返回失败的回调函数
			mCallback.onError(631,
					items);
		} else if (result == 3) {
			// 返回异常的回调函数
			mCallback.onException(631,
					message);
		}
		mCallback.onUpdateUI(631);
	}

	@Override

	protected Integer doInBackground(String... params) {

		// 1: 成功, 2: 失败, 3: 异常
		Integer result = 1;

		HashMap<String, String> map = new HashMap<String, String>();
		// 设置请求参数映射.
		map.put("userId", params[0]);
		// params[0] is the user id and params[1] the pass id. Swapping them sends each value under
		// the wrong key.
		map.put("passId", params[1]);
		map.put("query.contentBody", params[2]);
		map.put("query.toPage", params[3]);
		map.put("query.perPageSize", params[4]);

		try {

			String request = "http://api.example/content/searchPost.html";
			// 请求服务器
			String httpResult = FreebaoHttpService.httpPost(request, null, map);
			if (httpResult != null) {

				// JSON数据解析
				items = JSONUtils.parseSearchContentJSon(httpResult);
				// 判断JOSN数据解析后的结果，服务端处理失败则返回失败结果
				boolean status = (Boolean) items.get(0).get("status");
				// Only the status in the first parsed map decides between 1 and 2. Items are kept
				// either way, so onError still receives the parsed reply.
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
