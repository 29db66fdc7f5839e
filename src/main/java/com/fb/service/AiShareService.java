/*
 * Posts pass id, user id, course category, level and lesson for a share action using the request
 * flow of FreebaoHttpRequest. The base class calls initRequestData to build the form and
 * parseResultJson to read the reply. onPostExecute maps result code 1, 2 or 3 to the callback
 * under the request code given at construction.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AiShareService extends FreebaoHttpRequest {

	public AiShareService(Context context, String url, int reqCode,
			IFreebaoCallback callback) {
		super(context, url, reqCode, callback);
	}

	/**
	 * Does not call the superclass version; it dispatches here by result code, always finishing
	 * with onUpdateUI when a callback is set.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		} 
		mCallback.onUpdateUI(mRequestCode);
	}

	/*
	 * 跟服务器接口的请求参数是一致的
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... param) {
		// Positions: 0 passId, 1 user id, 2 course category, 3 level, 4 lesson.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passId", param[0]);
		params.put("query.userId", param[1]);
		params.put("query.courseCategory", param[2]);
		params.put("query.level", param[3]);
		params.put("query.lesson", param[4]);
		return params;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		// The items field is reset and also returned, so it holds a single entry keyed by status.
		items = new ArrayList<HashMap<String, Object>>();
		LogUtil.logI("--AI分享调用--"+json);
		HashMap<String, Object> result = new HashMap<String, Object>();
		JSONObject jo = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jo, "OK");
		result.put("status", status);
		// errorCode and message are read only when OK is false; a successful reply carries just
		// status.
		if(!status){
			int errorCode = JSONUtils.getInteger(jo, "errorCode");
			String message = JSONUtils.getString(jo, "message");
			result.put("errorCode", errorCode);
			result.put("message", message);
		}
		items.add(result);
		return items;
	}

}
