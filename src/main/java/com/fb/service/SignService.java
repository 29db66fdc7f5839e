/*
 * Posts a sign-in for the user given in args[1], with passId from args[0], and turns the reply
 * into one map for mCallback. A successful reply yields only the status entry, and a failed one
 * adds errorCode and message. The raw reply is logged before parsing.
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

public class SignService extends FreebaoHttpRequest{

	public SignService(Context mContext, String mUrl, int mRequestCode,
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
			// On success callers get a map holding status alone, since no result fields are read
			// from the reply.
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
		LogUtil.logI("--4.签到打卡--"+result);
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		
		Boolean statusValue = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status",
				statusValue);
		// Error fields are read only on the false branch, so a success reply need not contain
		// errorCode or message.
		if(!statusValue){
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
