/*
 * Requests the banner entries for a user and turns the reply into one result map for a callback.
 * initRequestData builds the form parameters, and parseResultJson reads the "OK" flag. On success
 * it collects each entry under result/publicity; otherwise it records errorCode. The map becomes
 * the single element of the inherited items list, which onPostExecute hands to the callback chosen
 * by the integer result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取肯德基首页banner image接口
 */
public class GetKFCBannerService extends FreebaoHttpRequest {
	public GetKFCBannerService(Context context, String httpUrl, int requestCode) {
		super(context, httpUrl, requestCode);
	}

	public GetKFCBannerService(Context context, String httpUrl,
							   int requestCode, IFreebaoCallback freebaoCallback) {
		super(context, httpUrl, requestCode, freebaoCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// params must hold at least two values, in the order passId then userId; a shorter array
		// throws ArrayIndexOutOfBoundsException.
		map.put("passId", params[0]);
		map.put("userId", params[1]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		// items is rebuilt on every parse, so onPostExecute only ever reports the latest reply.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONObject jsonObj = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");
		map.put("status", status);
		// Any exception in this block is printed and swallowed, so the map is still added, holding
		// "status" plus whatever keys were set before the failure.
		try {
			if (status) {
				JSONArray data = (JSONArray) JSONUtils.get(jsonObj, "result/publicity");
				ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
				// A missing or empty array still leads to an empty "mData" list being stored.
				if (data != null && data.length() > 0) {
					for (int i = 0; i < data.length(); i++) {
						HashMap<String, String> entity = new HashMap<String, String>();
						entity.put("type", JSONUtils.getString(data.getJSONObject(i), "type"));
						entity.put("url", JSONUtils.getString(data.getJSONObject(i), "url"));
						entity.put("id", JSONUtils.getString(data.getJSONObject(i), "id"));
						entity.put("thumbnail", JSONUtils.getString(data.getJSONObject(i), "thumbnail"));
						// The reply field "clickUrl" is stored under the lowercase key "clickurl",
						// and readers must use that key.
						entity.put("clickurl", JSONUtils.getString(data.getJSONObject(i), "clickUrl"));
						entity.put("title", JSONUtils.getString(data.getJSONObject(i), "title"));
						mData.add(entity);
					}
				}
				map.put("mData", mData);
			} else {
				int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
				map.put("errorCode", errorCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With no callback registered nothing is reported, and onUpdateUI is not called either.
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
		// Runs after every result value, including values other than 1, 2 and 3.
		mCallback.onUpdateUI(mRequestCode);
	}

}
