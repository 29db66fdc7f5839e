/*
 * Requests a page of posts for a team and hands them to a callback. initRequestData maps five
 * positional params to form keys; parseResultJson reads the "OK" flag and, when it is true, parses
 * the posts into data, otherwise records errorCode. items always holds one status map.
 * onPostExecute picks the callback from the result code and passes data on success but items on
 * failure, then calls onUpdateUI with the request code.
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

public class DiscoverPostService extends FreebaoHttpRequest {
	/**
	 * Starts as an empty list and is replaced only when a reply has OK true, so onSuccess receives
	 * the parsed posts rather than the status map.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	public DiscoverPostService(Context context, String methodName,
			int requestCode) {
		super(context, methodName, requestCode);
	}

	public DiscoverPostService(Context context, String methodName,
			int requestCode, IFreebaoCallback callback) {
		super(context, methodName, requestCode, callback);

	}
	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		// 1: success, 2: failed, 3: other error
		if (result == 1) {
				mCallback.onSuccess(mRequestCode, data);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("passId", params[0]);
		paramMap.put("userId", params[1]);
		paramMap.put("query.teamId", params[2]);
		paramMap.put("query.toPage", params[3]);
		paramMap.put("touristId", params[4]);
		return paramMap;
	}
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String retString)
			throws JSonParseException, JSONException {
			// items is rebuilt on each parse and ends up holding exactly one map.
			items = new ArrayList<HashMap<String,Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			JSONObject json = JSONUtils.parseJSONOjbect(retString);
			Boolean status = JSONUtils.getBoolean(json, "OK");
			map.put("status", status);
			
			// When OK is true the whole reply string is parsed again as a friends-content list
			// into data.
			if(status){
				//发帖
				data = JSONUtils.parseFriendsContentJSon(retString);
			}else{
				// errorCode is read only when OK is false, so a successful reply need not carry
				// it.
				int errorCode = JSONUtils.getInteger(json, "errorCode");
				map.put("errorCode", errorCode);
			}
			
			items.add(map);
		return items;
	}
}
