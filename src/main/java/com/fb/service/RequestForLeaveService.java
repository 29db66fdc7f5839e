/*
 * Sends a leave query by extending FreebaoHttpRequest. initRequestData builds the POST fields, and
 * parseResultJson turns the reply into a one-element list holding a single map. onPostExecute
 * routes the 1/2/3 result to the matching callback under the request code given to the
 * constructor, then sends a UI update.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestForLeaveService extends FreebaoHttpRequest {

	public RequestForLeaveService(Context context, String url,
			int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (null == mCallback) {
			return;
		}

		// 1: 成功, 2: 失败, 3: 异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode,
					items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode,
					items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode,
					message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		
		// 设置请求参数映射.
		map.put("passId", params[0]);
		map.put("query.userId", params[1]);
		map.put("query.studentId", params[2]);
		// The leave count is fixed at "1" whatever the caller passes, and only three positional
		// params are read.
		map.put("query.leaveCount", "1");
		
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		
		JSONObject jsonObj = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");
		item.put("status", status);
		// On failure the map gets errorCode and message beside status. On success it holds only
		// status.
		if (status == false) {
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			String message = JSONUtils.getString(jsonObj, "message");
			item.put("errorCode", errorCode);
			item.put("message", message);
		} 
		
		items.add(item);
		return items;
	}

}
