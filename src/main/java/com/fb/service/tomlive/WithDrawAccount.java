/*
 * Sends the details for binding a withdrawal account and reports the server's answer to a
 * callback. initRequestData maps eight positional strings onto form keys. parseResultJson turns
 * the reply into a one-element list holding the status and, on failure, the error code and
 * message. onPostExecute hands that list to the callback chosen by the result code.
 */
package com.fb.service.tomlive;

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
 * 绑定提现帐号
 * 
 */
public class WithDrawAccount extends FreebaoHttpRequest {

	public WithDrawAccount(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	public WithDrawAccount(Context context) {
		super(context);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> mapData=new HashMap<String, String>();
		// The params order is fixed: passId, user id, area, mobile, code, type, account, name.
		// Passing fewer than eight values throws ArrayIndexOutOfBoundsException.
		mapData.put("passId", params[0]);
		mapData.put("withdraw.userId",params[1]);
		mapData.put("withdraw.area",params[2]);
		mapData.put("withdraw.mobile", params[3]);
		mapData.put("withdraw.code",params[4]);
		mapData.put("withdraw.type",params[5]);
		mapData.put("withdraw.account",params[6]);
		mapData.put("withdraw.name",params[7]);
		
		return mapData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonData)
			throws JSonParseException, JSONException {

		LogUtil.logI("获取帐号是否加载成功信息："+jsonData);

		// items is reassigned on each parse, and this is the list that onPostExecute passes to
		// onSuccess or onError.
		items = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		JSONObject rootJson =JSONUtils.parseJSONOjbect(jsonData);
	
		Boolean OK = JSONUtils.getBoolean(rootJson,"OK");
		
		map.put("status", OK);
		if(!OK){
			int errorCode = JSONUtils.getInteger(rootJson,"errorCode");
			String message = JSONUtils.getString(rootJson,"message");
			map.put("errorCode", errorCode);
			map.put("message", message);
		}
		items.add(map);
		
		return items;
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		// 1: success, 2: error, 3: exception
		if (mCallback == null) {
			return;
		} else if (resultCode == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (resultCode == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (resultCode == 3) {
			mCallback.onException(mRequestCode, message);
		}

		// Once a callback is set, onUpdateUI runs after any result code, so a code outside 1 to 3
		// triggers only this call.
		mCallback.onUpdateUI(mRequestCode);
	}

}
