/*
 * Requests share details for a pass id and user id and hands them to the callback under the
 * request code given at construction. The base class receives the URL, the code and the callback.
 * initRequestData supplies the post fields, parseResultJson turns the reply into a one-map list,
 * and onPostExecute dispatches on the resulting flag.
 */
package com.fb.service;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubledanService extends FreebaoHttpRequest {

	public DoubledanService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A null callback skips every notification, including onUpdateUI.
		if (mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().FLAG_SUCCESS) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == ConstantValues.getInstance().FLAG_ERROR) {
			mCallback.onError(mRequestCode, items);
		} else if (result == ConstantValues.getInstance().FLAG_EXCEPTION) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// params must hold at least two values: pass id first, then user id.
		paramsMap.put("passId", params[0]);
		paramsMap.put("userId", params[1]);
		return paramsMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		LogUtil.logI("--活动分享--" + result);
		// Assigns the shared items field as well as returning it, so onPostExecute sees this same
		// list.
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject object = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(object, "OK");
		map.put("status", status);
		// On success the map carries title, description, shareLink and imagePath; imagePath is
		// read from result/imgUrl. On failure it carries errorCode and message instead, so readers
		// must check status before using the other keys.
		if (status) {
			String title = JSONUtils.getString(object,"result/title");
			String description = JSONUtils.getString(object, "result/description");
			String shareLink = JSONUtils.getString(object, "result/shareLink");
			String imagePath = JSONUtils.getString(object, "result/imgUrl");
			map.put("title", title);
			map.put("description", description);
			map.put("shareLink", shareLink);
			map.put("imagePath", imagePath);
		} else {
			int errorCode = JSONUtils.getInteger(object, "errorCode");
			String resultMessage = JSONUtils.getString(object, "message");
			map.put("errorCode", errorCode);
			map.put("message", resultMessage);
		}
		items.add(map);
		return items;
	}

}
