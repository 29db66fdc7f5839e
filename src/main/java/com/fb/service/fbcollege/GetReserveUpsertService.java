/*
 * Sends a batch of bookable time settings for a teacher and reports whether the server accepted
 * it. initRequestData maps three positional strings to form fields, and parseResultJson reduces
 * the reply to a one-map items list. onPostExecute passes that list or the message to the callback
 * that matches the result code.
 */
package com.fb.service.fbcollege;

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

/**
 * 批量设置可预约时间
 */
public class GetReserveUpsertService extends FreebaoHttpRequest {

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return ;
		}
		// 1: success, 2: error, 3: exception
		if(result == 1){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		// Called after every outcome whenever a callback exists.
		mCallback.onUpdateUI(mRequestCode);
	}
	
	public GetReserveUpsertService(Context context, String url, int myRequestCode) {
		super(context, url, myRequestCode);
	}
	
	public GetReserveUpsertService(Context context, String url, int myRequestCode, IFreebaoCallback callback) {
		super(context, url, myRequestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		
		HashMap<String,String> map = new HashMap<String, String>();
		String passId = args[0];
		map.put("passId", passId);
		String studentId = args[1];
		map.put("query.teacherId", studentId);
		String postdata = args[2];
		// The third argument goes out as query.json unchanged, so the caller must already have
		// serialised the settings to a JSON string.
		map.put("query.json", postdata);  
		LogUtil.logI("postData="+map.toString());
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		LogUtil.logI("upsert="+result);
		
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		
		JSONObject jo = JSONUtils.parseJSONOjbect(result);
		Boolean status =JSONUtils.getBoolean(jo,"OK");
	    data.put("status", status);
	    // A successful reply adds nothing beyond status; only a failure adds errorCode.
	    if(!status){
	    	int errorCode = JSONUtils.getInteger(jo, "errorCode");
	    	data.put("errorCode", errorCode);
	    }
	    items.add(data);
		return items;
	}

}
