/*
 * Submits a trial-class sign-up by sending a pass id, a user id and a status value, and turns the
 * reply into a single map with the OK flag plus an errorCode when that flag is false. The callback
 * receives the request code supplied at construction with either that list or the message text,
 * followed by an onUpdateUI call.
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

/**
 *<T>试听课报名service
 * 
 * 
 */
public class AuditionSignUpService extends FreebaoHttpRequest {

	/**
	 * When no callback ends up set, onPostExecute returns before reporting anything.
	 */
	public AuditionSignUpService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public AuditionSignUpService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;// 如果上层没有设置回调接口，直接退出。
		}
		// 1:请求成功 2:请求失败 3:请求异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	/**
	 * Positional params are passId, user id and status, each sent under the key shown, with the
	 * user. prefix kept as part of the form field name.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> entityMap = new HashMap<String, String>();
		// 设置请求参数
		entityMap.put("passId", params[0]);
		entityMap.put("user.userId", params[1]);
		entityMap.put("user.status", params[2]);
		return entityMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> infos = new HashMap<String, Object>();
		// 生成jsonobject对象
		JSONObject resultJson = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(resultJson, "OK");
		infos.put("status", status);
		// On a false OK flag, for example a reply carrying OK false and errorCode 5, the map
		// becomes status=false, errorCode=5.
		if (!status) {
			int errorcode = JSONUtils.getInteger(resultJson, "errorCode");
			infos.put("errorCode", errorcode);
		}
		items.add(infos);
		return items;
	}

}
