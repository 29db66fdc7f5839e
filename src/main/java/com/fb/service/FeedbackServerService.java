/*
 * Posts a pass id and a feedback user id, then parses a reply carrying userId, nickName and
 * facePath under resultMap. The two constructors differ only in whether a callback is passed to
 * the base class. Results are dispatched under the request code supplied at construction.
 */
package com.fb.service;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackServerService extends FreebaoHttpRequest{
	public FeedbackServerService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}
	public FeedbackServerService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("passId", params[0]);
		// params needs at least two values: pass id, then user id.
		paramsMap.put("feedback.userId", params[1]);
		return paramsMap;
	}
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException,JSONException {
		ArrayList<HashMap<String, Object>> array = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject object = JSONUtils.parseJSONOjbect(result);
		Boolean ok = JSONUtils.getBoolean(object, "OK");
		map.put("status", ok);
		// On failure the map holds only status, with no error code or message read. onError
		// consumers therefore get status alone.
		if(ok) {
			String userId = JSONUtils.getString(object, "resultMap/userId");
			String nickName = JSONUtils.getString(object, "resultMap/nickName");
			String facePath = JSONUtils.getString(object, "resultMap/facePath");
			map.put("userId", userId);
			map.put("nickName", nickName);
			map.put("facePath", facePath);
		}
		array.add(map);
		return array;
	}
	@Override
	protected void onPostExecute(Integer result) {
		// With no callback set, no handler runs, not even onUpdateUI.
		if(mCallback == null) {
			return;
		}
		// If result matches none of the three flags, only onUpdateUI is called.
		if (result == ConstantValues.getInstance().FLAG_SUCCESS) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == ConstantValues.getInstance().FLAG_ERROR) {
			mCallback.onError(mRequestCode, items);
		} else if (result == ConstantValues.getInstance().FLAG_EXCEPTION) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

}
