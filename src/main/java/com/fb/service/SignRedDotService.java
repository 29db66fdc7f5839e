/*
 * Asks whether a sign-in red dot should show for a user and reduces the JSON reply to a single
 * map. On success the map holds status plus redDot, and on failure status, errorCode and message.
 * The form holds only passId and userId, taken from args[0] and args[1]. onPostExecute forwards
 * items or message to mCallback under mRequestCode.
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

public class SignRedDotService extends FreebaoHttpRequest{

	public SignRedDotService(Context mContext, String mUrl, int mRequestCode,
			IFreebaoCallback mCallback) {
		super(mContext, mUrl, mRequestCode, mCallback);
	}
	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return;
		}
		// 1 正常, 2 服务器返回失败, 3 异常
		if(result == 1){
			mCallback.onSuccess(mRequestCode,items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
    
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> postDataMap = new HashMap<String, String>();
		postDataMap.put("passId", args[0]);
		postDataMap.put("userId", args[1]);
		return postDataMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		
		Boolean statusValue = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status",
				statusValue);
		if(statusValue){
			int redDot = JSONUtils.getInteger(jsonObject, "result/redDot");
			
			// redDot is stored as an Integer, whereas the sign-in image service stores its numbers
			// as strings, so readers must cast accordingly.
			map.put("redDot",
					redDot);
		}else {
			// errorCode and message are read only when OK is false, so a success reply need not
			// carry them.
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			String errorMessage = JSONUtils.getString(jsonObject, "message");
			map.put("errorCode",
					errorCode);
			map.put("message", errorMessage);
		}
		items.add(map);
		return items;
	}

}
