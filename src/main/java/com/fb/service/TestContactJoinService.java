/*
 * Sends a contact-join query and reduces the reply to a map holding status, plus errorCode on
 * failure. The form's query.userId comes from para[0], while userId is a fixed literal rather than
 * a parameter.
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

public class TestContactJoinService extends FreebaoHttpRequest{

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

	/**
	 * Leaves mCallback to the base class; when it is null, onPostExecute returns without notifying
	 * anyone.
	 */
	public TestContactJoinService(Context mContext, String mUrl,
			int mRequestCode) {
		super(mContext, mUrl, mRequestCode);
	}

	public TestContactJoinService(Context mContext, String mUrl, int mRequestCode,
			IFreebaoCallback mCallback) {
		super(mContext, mUrl, mRequestCode, mCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... para) {
		HashMap<String, String> postDataMap = new HashMap<String, String>();
		// Only para[0] is read, so any further values are ignored.
		postDataMap.put("query.userId", para[0]);
		postDataMap.put("userId", "2105560");
		return postDataMap;
	}


	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String result) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		
		Boolean statusValue = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status",
				statusValue);
		// errorCode is read only when OK is false, and unlike sibling services no message is
		// stored.
		if(!statusValue){
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			map.put("errorCode",
					errorCode);
		}
		items.add(map);
		return items;
	}
	
}
