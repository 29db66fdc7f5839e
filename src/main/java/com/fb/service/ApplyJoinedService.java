/*
 * Sends a request to join a group, with the applicant's id, pass id, group id and a body text,
 * through the FreebaoHttpRequest flow. initRequestData builds the form and parseResultJson reduces
 * the reply to one status entry. onPostExecute forwards the result code to the callback under the
 * request code.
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

//申请加群
public class ApplyJoinedService extends FreebaoHttpRequest{
	
	/**
	 * Takes no callback argument; if mCallback then stays null, onPostExecute returns without
	 * reporting anything.
	 */
	public ApplyJoinedService(Context context, String url, int reqCode) {
		super(context, url, reqCode);
	}
	public ApplyJoinedService(Context context, String url, int reqCode,
			IFreebaoCallback callback) {
		super(context, url, reqCode,callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback, the result is dropped before any dispatch.
		if(mCallback == null){
			return ;
		}
		if(result == 1){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}
	
	/*
	 * 跟服务器接口的请求参数是一致的
	 */
	@Override
	protected HashMap<String,String> initRequestData(String... param) {
		HashMap<String,String> params = new HashMap<String,String>();
		// userId is param[0] and passId is param[1], the reverse of the other request classes;
		// param[3] is sent as apply.body.
		params.put("apply.userId", param[0]);
		params.put("passId", param[1]);
		params.put("apply.groupId", param[2]);
		params.put("apply.body", param[3]);
		return params;
	}

	// 申请加群
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
			throws JSonParseException, JSONException {
		LogUtil.logI("--申请加群--"+json);
		items = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> result = new HashMap<String,Object>();
		JSONObject jo = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jo, "OK");
		result.put("status", status);
		// Unlike the other parsers, only errorCode is copied on failure; no message is read from
		// the reply.
		if(!status){
			int code = JSONUtils.getInteger(jo, "errorCode");
			result.put("errorCode", code);
		}
		items.add(result);
		return items;
	}




}
